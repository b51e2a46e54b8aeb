package com.dalvelin.javablackjack;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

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
   line.start();
  } 
  catch(Exception e) 
  {
   System.out.println(e.toString());
  }
    	
 }
}
