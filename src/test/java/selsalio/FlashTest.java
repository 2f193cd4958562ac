/*
 * Flashes the images found at start one button at a time, through Flash all and through Restore,
 * and checks each result in the phone folder, where the device program writes every flashed
 * partition as a file named after the partition, holding the same bytes as its image. The phone
 * folder is emptied before each test, so any partition file found was written by that test. Tests
 * that tick the wipe box or delete an image undo this in finally, since all the tests share one
 * program.
 */
package selsalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selsalio.ProgramHarness.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The radio, hboot and recovery tab and the Nandroid tab, with the images found at start. */
class FlashTest {

    @BeforeAll
    static void startProgram() throws Exception {
        // The same file set as DeviceInfoTest, so all six flash buttons and both group buttons
        // start enabled.
        start(Path.of("stubs/device.properties"), "IMGFiles/radio.img", "IMGFiles/hboot.img", "IMGFiles/recovery.img",
                "Nandroid/boot.img", "Nandroid/system.img", "Nandroid/data.img");
    }

    /**
     * Also called in the middle of a test so that the restore's writes are checked on their own.
     */
    @BeforeEach
    void emptyThePhone() throws Exception {
        try (var files = Files.list(phone)) {
            for (Path file : files.collect(Collectors.toList())) {
                Files.delete(file);
            }
        }
    }

    private static void assertFlashed(String partition, String image) throws Exception {
        ProgramHarness.assertFlashed(partition, workDir.resolve(image));
    }

    /**
     * Keeps only flash commands, dropping the getvar queries and the wipe's commands.
     */
    private static List<String> flashCommandsSince(int from) {
        return deviceCommandsSince(from, command -> command.startsWith("flash:"));
    }

    @Test
    void theRadioHbootAndRecoveryButtonsFlashTheirImages() throws Exception {
        runJob("Flash radio", "\"radio\" flash SUCCESSFUL");
        runJob("Flash SPL", "\"hboot\" flash SUCCESSFUL");
        runJob("Flash recovery", "\"recovery\" flash SUCCESSFUL");
        assertFlashed("radio", "IMGFiles/radio.img");
        assertFlashed("hboot", "IMGFiles/hboot.img");
        assertFlashed("recovery", "IMGFiles/recovery.img");
        // The live output echoes every fastboot call with its arguments, and the image is given by
        // its absolute path in the work folder.
        assertTrue(MainFrame.outPut.getText().contains(
                "###Calling fastboot with: flash radio " + workDir.resolve("IMGFiles/radio.img") + "###"));
    }

    @Test
    void flashAllFlashesTheThreeImagesThenWipes() throws Exception {
        // A one-byte system file marks the partition; its absence afterwards shows that the wipe
        // reached the device.
        Files.write(phone.resolve("system"), new byte[] {1});
        // Ticking the box makes Flash all wipe after flashing; the click in finally unticks it for
        // the other tests.
        JCheckBox wipe = button(JCheckBox.class, "Erase system+userdata+cache  -->");
        click(wipe);
        try {
            int from = deviceCommands.size();
            String logged = runJob("Flash all", "FLASHING CUSTOM FILES SUCCESSFUL");
            assertTrue(logged.contains("Device wipe SUCCESSFUL"), logged);
            // Only the three flashes, in radio, hboot, recovery order, once the wipe's commands
            // are filtered out.
            assertEquals(List.of("flash:radio", "flash:hboot", "flash:recovery"), flashCommandsSince(from));
            assertFlashed("recovery", "IMGFiles/recovery.img");
            assertFalse(Files.exists(phone.resolve("system")));
            JTabbedPane tabs = all(frame, JTabbedPane.class).get(0);
            // After Flash all, the Live output tab is expected to be the selected one.
            assertEquals("Live output", tabs.getTitleAt(tabs.getSelectedIndex()));
        } finally {
            click(wipe);
        }
    }

    @Test
    void theNandroidButtonsAndRestoreFlashBootSystemAndUserdataInThatOrder() throws Exception {
        runJob("Flash boot", "\"boot\" flash SUCCESSFUL");
        runJob("Flash system", "\"system\" flash SUCCESSFUL");
        runJob("Flash userdata", "\"userdata\" flash SUCCESSFUL");
        assertFlashed("boot", "Nandroid/boot.img");
        assertFlashed("system", "Nandroid/system.img");
        assertFlashed("userdata", "Nandroid/data.img");
        emptyThePhone();
        int from = deviceCommands.size();
        runJob("Flash All / Restore Nandroid", "FLASHING NANDROID FILES SUCCESSFUL");
        assertEquals(List.of("flash:boot", "flash:system", "flash:userdata"), flashCommandsSince(from));
        assertFlashed("userdata", "Nandroid/data.img");
    }

    @Test
    void flashAllAndRestoreStopAtTheFirstFailingStep() throws Exception {
        // The images are deleted after the start scan, so their buttons stay enabled but the flash
        // of those files fails.
        Path hboot = workDir.resolve("IMGFiles/hboot.img");
        Path system = workDir.resolve("Nandroid/system.img");
        byte[] hbootBytes = Files.readAllBytes(hboot);
        byte[] systemBytes = Files.readAllBytes(system);
        Files.delete(hboot);
        Files.delete(system);
        try {
            int from = deviceCommands.size();
            // Flash all is expected to stop at hboot after radio succeeded, and recovery must not
            // be tried.
            String logged = runJob("Flash all", "FLASH OF CUSTOM FILES FAILURE - Hboot/SPL FAILURE");
            assertFalse(logged.contains("recovery"), logged);
            logged = runJob("Flash All / Restore Nandroid", "FLASH OF NANDROID FILES FAILURE - \"SYSTEM\" FAILURE");
            assertFalse(logged.contains("userdata"), logged);
            // Only radio and boot reach the device: the failing hboot and system flashes and every
            // step after them send no flash command.
            assertEquals(List.of("flash:radio", "flash:boot"), flashCommandsSince(from));
        } finally {
            Files.write(hboot, hbootBytes);
            Files.write(system, systemBytes);
        }
    }
}
