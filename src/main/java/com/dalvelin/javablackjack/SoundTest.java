/*
 * Plays a classpath sound once: the constructor reads the resource, opens a Clip matched to its
 * format, starts it, and closes the line on STOP; any failure is only printed.
 */
package com.dalvelin.javablackjack;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;

public class SoundTest
{

 public SoundTest(String path)
 {
  try 
  {
   AudioInputStream audioInputStream =
   AudioSystem.getAudioInputStream(SoundTest.class.getResource(path));
   AudioFormat format = audioInputStream.getFormat();
   Clip line = (Clip)
   AudioSystem.getLine( new DataLine.Info(Clip.class, format));
        
   line.open(audioInputStream);
   // A Clip reads all of its audio data during open, so the stream is no longer needed here.
   audioInputStream.close();
   //Release the line once the sound has played.
   line.addLineListener(event ->
   {
    if (event.getType() == LineEvent.Type.STOP)
     line.close();
   });
   line.start();
  } 
  catch(Exception e) 
  {
   System.out.println(e.toString());
  }
    	
 }
}
