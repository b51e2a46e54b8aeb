package com.dalvelin.javablackjack;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

//Card Class Level
public class Card implements CardConstants
{
 public int suit;
	
 public int value;
	
 /**
  * Built as value then suit, so value 12 of suit 3 gives "123.gif".
  */
 public String ImageName;
	
 public Image CardImage;
   

 //Card Constructor
 public Card (int suit, int value)
 {
  //Assign the arguments to the Class level fields
  this.suit=suit;
  this.value=value;
    		
  //1-4 are the suits in numerical order
  //include the filepath for images
  //add in the card suit and value		
  //Add the file extension
  //Use the above data to get the Image and assign it to the 
  //CardImage field
     		
  ImageName=""+this.value+this.suit+".gif";
  
  //load the image
  CardImage=loadImage("images/"+ImageName);
    	
}


   ClassLoader cl=this.getClass().getClassLoader();
    

    /**
     * The path has no leading slash, so it resolves relative to this class's package folder.
     */
    public Image loadImage(String path){
	    //load the image source
	    //if the file does not exist, this returns null
	    URL imgURL = Card.class.getResource(path); 
	    //convert it to an Image object
	    return new ImageIcon(imgURL).getImage();
    }


}
