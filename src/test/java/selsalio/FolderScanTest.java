/*
 * Starts with file names that hold two key words each and with two loose images in the work folder
 * root, then checks which slot each scanned name fills, which buttons that enables, and which
 * extensions each file chooser accepts. Picking the missing system and recovery images through
 * their choosers must then complete both groups and enable the group buttons.
 */
package selsalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsalio.ProgramHarness.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The scans of IMGFiles/ and Nandroid/ at start, and the file choosers. */
class FolderScanTest {

    /**
     * Seven names that differ only by extension, tested against each chooser's filter.
     */
    private static final String[] NAMES = {"a.img", "a.nb0", "a.nb", "a.bmp", "a.zip", "a.nbh", "a.bin"};
    private static String startLog;

    @BeforeAll
    static void startProgram() throws Exception {
        // Radio_hboot.img is expected to count only as radio and hboot_recovery.img only as hboot,
        // leaving recovery empty; likewise system_boot.img counts as boot and data_system.img as
        // data, leaving system empty. The two root images are not in a scanned folder.
        start(Path.of("stubs/device.properties"), "IMGFiles/Radio_hboot.img", "IMGFiles/hboot_recovery.img",
                "Nandroid/system_boot.img", "Nandroid/data_system.img", "system.img", "recovery.img");
        startLog = log();
    }

    @Test
    void eachNameCountsForTheFirstKeyItHoldsAndRestoreNeedsAllThreeFiles() {
        // Names are logged in lowercase even when the file's name is not.
        assertTrue(startLog.contains("radio_hboot.img found."), startLog);
        assertTrue(startLog.contains("hboot_recovery.img found."), startLog);
        assertTrue(labelShows("radio_hboot.img"));
        assertTrue(startLog.contains("Nandroid \"boot\" file found."), startLog);
        assertTrue(startLog.contains("Nandroid \"data\" file found."), startLog);
        assertFalse(startLog.contains("Nandroid \"system\" file found."), startLog);
        // The system slot is still empty, so Restore stays disabled.
        assertTrue(startLog.contains("Some or no nandroid files were found - \"Restore\" button disabled."), startLog);
        assertTrue(button("Flash radio").isEnabled() && button("Flash SPL").isEnabled());
        assertFalse(button("Flash recovery").isEnabled() || button("Flash all").isEnabled());
        assertTrue(button("Flash boot").isEnabled() && button("Flash userdata").isEnabled());
        assertFalse(button("Flash system").isEnabled() || button("Flash All / Restore Nandroid").isEnabled());

        // Choosing the root system.img fills the last Nandroid slot and must enable Restore.
        choose("System", workDir.resolve("system.img"));
        assertTrue(button("Flash All / Restore Nandroid").isEnabled());
        assertTrue(log().contains("All nandroid files set - Restore button enabled."));
        choose("Recovery", workDir.resolve("recovery.img"));
        assertTrue(button("Flash all").isEnabled());
        assertTrue(log().contains("Hboot, radio & recovery files set - FlashAll button enabled."));
    }

    /**
     * Opens the chooser, checks that it starts in the work folder, tests each name against its
     * current filter and cancels; the tested files need not exist.
     */
    private static List<String> accepted(String chooserButton) {
        JFileChooser chooser = openChooser(chooserButton);
        List<String> accepted = onEdt(() -> {
            assertEquals(workDir.toFile().getAbsoluteFile(), chooser.getCurrentDirectory().getAbsoluteFile());
            List<String> names = new ArrayList<>();
            for (String name : NAMES) {
                if (chooser.getFileFilter().accept(new File(workDir.toFile(), name))) {
                    names.add(name);
                }
            }
            chooser.cancelSelection();
            return names;
        });
        // Waiting for the close keeps the next chooser's dialog from being mistaken for this one.
        await(() -> !chooser.isShowing(), "the file chooser to close");
        return accepted;
    }

    @Test
    void eachChooserShowsTheFilesItsJobTakes() {
        // Zip takes .zip and .nbh, Kernel takes every name, Splash adds .bmp to the radio
        // extensions .img, .nb0 and .nb.
        assertEquals(List.of("a.zip", "a.nbh"), accepted("Zip"));
        assertEquals(List.of(NAMES), accepted("Kernel"));
        assertEquals(List.of("a.img", "a.nb0", "a.nb", "a.bmp"), accepted("Splash"));
        assertEquals(List.of("a.img", "a.nb0", "a.nb"), accepted("Radio"));
    }
}
