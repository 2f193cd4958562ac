/*
 * Drives the splash, kernel, zip and command tabs of one running program through the
 * ProgramHarness helpers. Each test picks a file or types a command, starts a job with runJob and
 * an expected message, then checks the log, dialogs, widgets or, with assertFlashed, which file
 * reached which partition. All tests share the program, frame, log and workDir set up before them.
 */
package selsalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsalio.ProgramHarness.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The splash, kernel, full zip and custom command tabs. */
class SplashKernelZipCommandTest {

    /**
     * Runs once for the class, so every test works against the same program and workDir.
     */
    @BeforeAll
    static void startProgram() throws Exception {
        // The three names are the files that the kernel and zip tests later resolve in workDir.
        start(Path.of("stubs/device.properties"), "kernel.bin", "rom.zip", "ROM.NBH");
    }

    @Test
    void aBmpSplashIsPreviewedAtHalfSizeConvertedAndFlashed() throws Exception {
        Path bmp = workDir.resolve("splash.bmp");
        ImageIO.write(new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB), "bmp", bmp.toFile());
        choose("Splash", bmp);
        JOptionPane preview = answer("IS THIS THE RIGHT IMAGE?", YES);
        // The preview is half size: the 48x80 BMP shows as 24x40.
        assertEquals(24, preview.getIcon().getIconWidth());
        assertEquals(40, preview.getIcon().getIconHeight());
        assertTrue(button("Convert from BMP").isVisible());
        assertFalse(button("Flash splash").isEnabled());

        click("Convert from BMP");
        // await polls until Flash splash is enabled, which is how the end of the conversion shows.
        await(() -> button("Flash splash").isEnabled(), "flash splash enabled after the conversion");
        assertTrue(log().contains("Convert successful - flashing is enabled"), log());
        // The converted file is the BMP name plus .nb, and that file, not the BMP, is what reaches
        // splash1 below.
        assertTrue(labelShows("splash.bmp.nb"));
        assertFalse(button("Convert from BMP").isVisible());

        runJob("Flash splash", "\"splash1\" flash SUCCESSFUL");
        assertFlashed("splash1", workDir.resolve("splash.bmp.nb"));
    }

    @Test
    void theKernelIsFlashedAsZimage() throws Exception {
        choose("Kernel", workDir.resolve("kernel.bin"));
        runJob("Flash Kernel", "\"zimage\" flash SUCCESSFUL");
        assertFlashed("zimage", workDir.resolve("kernel.bin"));
    }

    @Test
    void aZipOrNbhIsFlashedUnderItsExtensionWithTheLiveOutputShown() throws Exception {
        // The partition follows the extension in lower case: rom.zip goes to zip and ROM.NBH to
        // nbh.
        for (String name : new String[] {"rom.zip", "ROM.NBH"}) {
            choose("Zip", workDir.resolve(name));
            // Flash zip opens an Info dialog, so confirming it with OK is part of the job's
            // action.
            runJob(() -> {
                click("Flash zip");
                answer("Info", OK);
            }, "Status of zip flash can only be seen on the \"Actual-Output\" tab!");
            // After each zip flash, the first tabbed pane of the frame must have Live output
            // selected.
            JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
            assertEquals("Live output", tabs.getTitleAt(tabs.getSelectedIndex()));
        }
        assertFlashed("zip", workDir.resolve("rom.zip"));
        assertFlashed("nbh", workDir.resolve("ROM.NBH"));
    }

    private static void type(String command) {
        // Sets the text on the event thread; onEdt takes a lambda that returns a value, hence the
        // null.
        onEdt(() -> {
            commandField().setText(command);
            return null;
        });
    }

    @Test
    void aTypedCommandRunsAndItsOutputIsLogged() {
        type("fastboot getvar product");
        String logged = runJob("Run command", "###Calling fastboot with: getvar product###");
        assertTrue(logged.contains("product: sample"), logged);
    }

    @Test
    void typedInputErrorsRunNothingAndEnterRunsTheCommand() {
        String liveOutput = MainFrame.outPut.getText();
        // "fastboot" lacks an argument and "adb devices" lacks the fastboot prefix, so both give
        // the same message.
        for (String command : new String[] {"fastboot", "adb devices"}) {
            type(command);
            click("Run command");
            assertTrue(log().endsWith("All fastboot commands must start with: fastboot\nand have one or more arguments."
                    + MainFrame.lineSep), log());
        }
        // Four arguments after fastboot exceed the limit of three.
        type("fastboot oem a b c");
        click("Run command");
        assertTrue(log().endsWith("This tool cannot handle commands with more than 3 arguments." + MainFrame.lineSep));
        // None of the rejected commands may write to the live output.
        assertEquals(liveOutput, MainFrame.outPut.getText());

        type("fastboot getvar mid");
        String logged = runJob(() -> onEdt(() -> {
            JTextField field = commandField();
            // Enter is handled on key release, so each listener is handed a KEY_RELEASED event for
            // VK_ENTER directly.
            KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
                    KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : field.getKeyListeners()) {
                listener.keyReleased(enter);
            }
            return null;
        }), "mid: SM9920000");
        assertTrue(logged.contains("Running fastboot command - PLEASE WAIT"), logged);
    }
}
