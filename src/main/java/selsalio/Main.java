package selsalio;

import javax.swing.SwingUtilities;

/**
 * The program's start. The static fields are set when this class is loaded, so they hold their
 * values before MainFrame, whose static paths read workingDir, is loaded.
 */
public class Main
{

/**
 * The folder the program is started from. Tools, IMGFiles and Nandroid are looked for in it.
 */
public static String                workingDir = System.getProperty("user.dir");
/**
 * Stays null on an operating system that is none of the three, which MainFrame reports as unknown.
 */
public static OSEnum                os;

public static enum OSEnum
   {

   windows, linux, mac
   };

static
   {
   String osName = System.getProperty("os.name").toLowerCase();
   if (osName.startsWith("windows"))
      os = OSEnum.windows;
   else if (osName.startsWith("linux"))
      os = OSEnum.linux;
   else if (osName.startsWith("mac"))
      os = OSEnum.mac;
   }

public static void main(String[] args)
   {
   SwingUtilities.invokeLater(new Runnable()
      {
      @Override
      public void run()
         {
         new MainFrame().setVisible(true);
         }
      });
   }

}
