/*
 * Drives a bundled fastboot executable from a Swing window to flash images, erase partitions,
 * reboot or power down a connected device, query its variables and run short typed fastboot
 * commands. Each handler either stores a chosen file in a static field and enables the matching
 * buttons, or starts a background thread. That thread disables the controls through fadeButtons,
 * runs a WorkerThread watched by a daemon TimerThread, joins it, reads shared static result flags
 * such as operationSuccessFul, logs the outcome and restores the controls. Multi-step jobs set
 * bigOperationRunning, so the single-step workers they chain skip their own disable and restore
 * and the whole job keeps one saved control state. Construction first makes sure the tool binaries
 * exist in the Tools folder. Only then does it scan the IMGFiles and Nandroid folders for preset
 * images, query the device and build the file chooser.
 */
package selsalio;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Most state is static and shared between the event handlers and the background threads they
 * start. The result flags work as return values: a thread reads them right after joining the
 * worker that ran the command.
 */
public class MainFrame extends javax.swing.JFrame
{

/**
 * The one chooser used by every file button. Its filter reads conversion, zipFlashOption and
 * kernelFlashOption while the dialog lists files, so handlers set those flags before
 * showOpenDialog and clear them after. It is built by setupFileChooser, which the constructor
 * reaches only when the tools check passes.
 */
private JFileChooser                fileChooser;
/**
 * Images for the radio, hboot and recovery flashes. Each stays null until a chooser pick or a
 * matching name in the IMGFiles folder fills it, and checkFlashAllOption needs all three non-null
 * before it enables the flash-all button.
 */
private static File                 customRadioFile;
private static File                 customSPLFile;
private static File                 customRecoveryFile;
/**
 * Boot, system and userdata images for the Nandroid restore. checkNandroidFolder resets all three
 * to null before it rescans, and checkRestoreOption enables the restore button only when all three
 * are set.
 */
private static File                 nandroidBootFile;
private static File                 nandroidSystemFile;
private static File                 nandroidDataFile;
/**
 * Splash image to flash. After a confirmed BMP is converted, it is replaced by the source path
 * with ".nb" appended; a rejected BMP sets it back to null.
 */
private static File                 splashFile;
/**
 * Chosen package file. Its lower-cased name decides whether flashZipBTN passes the "nbh" or the
 * "zip" partition argument.
 */
private static File                 zipFile;
/**
 * Kernel image, flashed with the partition argument "zimage".
 */
private static File                 kernelFile;
/**
 * Added after every log message by appendToLog.
 */
public static final String          lineSep = System.getProperty("line.separator");
public static final String          pathSep = File.separator;
/**
 * Base path without a suffix. checkForToolsFolder appends the operating-system suffix at start-up,
 * so on Windows the path ends in "fastboot.exe" and on Linux in "fastboot.asc". checkConAction
 * runs this path directly.
 */
public static String                fastbootPath = Main.workingDir + pathSep + "Tools" + pathSep + "fastboot";
/**
 * Folder that holds the fastboot binary, the Windows DLL and the image converter; it is created
 * and filled from bundled resources when missing.
 */
public static String                toolsDir = Main.workingDir + pathSep + "Tools";
/**
 * Converter path, suffixed the same way: "nbimg.exe" on Windows, "nbimgLinux" on Linux and
 * "nbimgMac" on Mac.
 */
public static String                converterPath = Main.workingDir + pathSep + "Tools" + pathSep + "nbimg";
/**
 * Fastboot command that rebootDevice hands to WorkerThread. The two radio buttons switch it
 * between "reboot-bootloader" and "reboot"; the default matches fastbootRBTN, which starts
 * selected.
 */
private static String               bootOption = "reboot-bootloader";
/**
 * Shared success flag of the last finished worker. This class reads it only after joining a worker
 * and clears it after a successful read, so a true value does not carry over into the next
 * operation's check.
 */
public static boolean               operationSuccessFul = false;
/**
 * Reply text of the last getvar query. printDeviceInfo splits or logs it, and it is reset to ""
 * whenever a query fails or a custom command ends.
 */
public static String                getVarStringValue = "";
/**
 * Outcomes of the latest reboot, wipe, flash and getvar threads, used as return values across
 * threads: a caller starts a worker thread, joins it, then reads the matching flag. flashAllFiles
 * and flashNandroid clear flashReturnValue after each successful step, so the next step's result
 * is read fresh.
 */
private static boolean              rebootReturnValue = false;
private static boolean              wipeReturnValue = false;
private static boolean              flashReturnValue = false;
private static boolean              getVarReturnValue = false;
/**
 * Saved enabled states of the 37 controls that fadeButtons handles, one slot per control. Index n
 * must name the same control in the save branch and the restore branch, so adding a control means
 * growing the array and adding the control to both branches.
 */
private static boolean[]            faderArray = new boolean[37];
/**
 * True while flashAllFiles, flashNandroid or erasePartitions runs. Those jobs disable the controls
 * once, and the workers they chain check this flag and skip fadeButtons. A second save while
 * everything is already disabled would store all-false states, and the final restore would then
 * leave every control disabled.
 */
private static boolean              bigOperationRunning = false;
/**
 * Set when the security reply lacks "off" and cleared when the build-mode reply contains "eng".
 * After the device-info print it triggers a warning and is reset.
 */
private static boolean              isNotSOFF = false;
/**
 * True only while the zip chooser dialog is open; it switches the filter from image names to zip
 * and nbh names.
 */
private static boolean              zipFlashOption = false;
/**
 * Marks the next flashWorker run as a package flash. That run is reported as done whatever
 * operationSuccessFul says, and flashWorker clears this flag after use.
 */
private static boolean              zipFlashOperation = false;
/**
 * True only while the kernel chooser is open, which makes the filter accept every file.
 */
private static boolean              kernelFlashOption = false;
/**
 * True only while the splash chooser is open, which adds BMP files to the filter.
 */
private static boolean              conversion = false;
/**
 * Static handle to the "Live output" text area. The constructor assigns it, so the area can be
 * reached without a frame reference.
 */
public static JTextArea             outPut;
/**
 * Created on first use by the custom-command and BMP-conversion threads. After a successful custom
 * command its whole text is copied into the log.
 */
public static StringBuilder         customCommandBuffer = null;
private javax.swing.JButton         bmpConverterBTN;
private javax.swing.JCheckBox       bootCB;
private javax.swing.JButton         bootFileChooserBTN;
private javax.swing.JLabel          bootLabel;
/**
 * Groups the Fastboot and System radio buttons so that only one reboot target is selected at a
 * time.
 */
private javax.swing.ButtonGroup     buttonGroup1;
private javax.swing.JCheckBox       cacheCB;
private javax.swing.JButton         checkConBTN;
private javax.swing.JButton         clearAcOutBTN;
private javax.swing.JButton         clearTextBTN;
private javax.swing.JButton         customCommandBTN;
private javax.swing.JTextField      customCommandTextField;
private javax.swing.JButton         dataFileChooserBTN;
private javax.swing.JLabel          dataLabel;
private javax.swing.JButton         erasePartitionsBTN;
private javax.swing.JRadioButton    fastbootRBTN;
private javax.swing.JButton         flashAllBTN;
private javax.swing.JButton         flashBootBTN;
private javax.swing.JButton         flashDataBTN;
private javax.swing.JButton         flashKernelBTN;
private javax.swing.JButton         flashRadioBTN;
private javax.swing.JButton         flashRecoveryBTN;
private javax.swing.JButton         flashSPLBTN;
private javax.swing.JButton         flashSplashBTN;
private javax.swing.JButton         flashSystemBTN;
private javax.swing.JButton         flashZipBTN;
private javax.swing.JLabel          jLabel1;
private javax.swing.JLabel          jLabel10;
private javax.swing.JLabel          jLabel11;
private javax.swing.JLabel          jLabel12;
private javax.swing.JLabel          jLabel13;
private javax.swing.JLabel          jLabel2;
private javax.swing.JLabel          jLabel3;
private javax.swing.JLabel          jLabel8;
private javax.swing.JLabel          jLabel9;
private javax.swing.JPanel          jPanel1;
private javax.swing.JPanel          jPanel17;
private javax.swing.JPanel          jPanel19;
private javax.swing.JPanel          jPanel20;
private javax.swing.JPanel          jPanel21;
private javax.swing.JPanel          jPanel22;
private javax.swing.JPanel          jPanel23;
private javax.swing.JPanel          jPanel3;
private javax.swing.JPanel          jPanel4;
private javax.swing.JPanel          jPanel5;
private javax.swing.JPanel          jPanel6;
private javax.swing.JScrollPane     jScrollPane1;
private javax.swing.JScrollPane     jScrollPane2;
private javax.swing.JScrollPane     jScrollPane5;
private javax.swing.JTabbedPane     jTabbedPane1;
private javax.swing.JButton         kernelFileChooserBTN;
private javax.swing.JLabel          kernelLabel;
/**
 * Lower text area that appendToLog writes to and clearTextBTN empties.
 */
private javax.swing.JTextArea       log;
private javax.swing.JPanel          outPutPanel;
/**
 * Text area of the "Live output" tab, published through outPut.
 */
private javax.swing.JTextArea       outputTextArea;
private javax.swing.JButton         printDeviceInfoBTN;
private javax.swing.JCheckBox       radioCB;
private javax.swing.JButton         radioFileChooserBTN;
private javax.swing.JLabel          radioLabel;
private javax.swing.JButton         rebootDeviceBTN;
private javax.swing.JCheckBox       recoveryCB;
private javax.swing.JButton         recoveryFileChooserBTN;
private javax.swing.JLabel          recoveryLabel;
private javax.swing.JButton         restoreNandroidBTN;
private javax.swing.JButton         shutdownBTN;
private javax.swing.JCheckBox       splCB;
private javax.swing.JButton         splFileChooserBTN;
private javax.swing.JLabel          splLabel;
private javax.swing.JButton         splashFileChooserBTN;
private javax.swing.JLabel          splashLabel;
private javax.swing.JCheckBox       systemCB;
private javax.swing.JButton         systemFileChooserBTN;
private javax.swing.JLabel          systemLabel;
private javax.swing.JRadioButton    systemRBTN;
private javax.swing.JCheckBox       userdataCB;
private javax.swing.JCheckBox       wipeSystemCustomCB;
private javax.swing.JButton         zipFileChooserBTN;
private javax.swing.JLabel          zipLabel;




/**
 * Builds the window, then runs the start-up checks on the calling thread before returning. The
 * disclaimer dialog is modal, so nothing after it runs until the user dismisses it.
 */
public MainFrame()
   {
   initComponents();
   // Must follow initComponents, which creates outputTextArea; any earlier, outPut would hold
   // null.
   outPut = outputTextArea;
   // The converter button stays hidden until a BMP splash is chosen and confirmed.
   bmpConverterBTN.setVisible(false);
   appendToLog("Feedback, criticism, ideas, improvments, thanks and appreciations are welcomed on the forum-thread");
   appendToLog("...........................................................");
   JOptionPane.showMessageDialog(this, "If you do not have s-off or eng hboot then this is not for you!\nUse on your own risk :0)", "Disclaimer", JOptionPane.WARNING_MESSAGE);

   // checkForToolsFolder also fixes the suffixes of fastbootPath and converterPath, so everything
   // that runs fastboot must come after it. When it returns false, a thread disabling the controls
   // has already started, and the folder scans, device query and chooser setup are all skipped.
   if (checkForToolsFolder())
      {
      // The folder scans run before printDeviceInfo, so the buttons they enable are part of the
      // state that fadeButtons saves and restores around the query.
      checkForIMGFolder();
      checkNandroidFolder();
      printDeviceInfo();
      // Built last. Every chooser button calls showOpenDialog on this instance.
      setupFileChooser();
      }

   }






/**
 * Builds every component, attaches each button to its handler method and lays out the tabs. The
 * flash buttons, the flash-all and restore buttons and the wipe checkbox start disabled; the
 * chooser handlers and folder scans enable them later.
 */
@SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">
private void initComponents() {

    buttonGroup1 = new javax.swing.ButtonGroup();
    jScrollPane1 = new javax.swing.JScrollPane();
    jPanel17 = new javax.swing.JPanel();
    jTabbedPane1 = new javax.swing.JTabbedPane();
    jPanel19 = new javax.swing.JPanel();
    radioFileChooserBTN = new javax.swing.JButton();
    splFileChooserBTN = new javax.swing.JButton();
    recoveryFileChooserBTN = new javax.swing.JButton();
    flashAllBTN = new javax.swing.JButton();
    radioLabel = new javax.swing.JLabel();
    splLabel = new javax.swing.JLabel();
    recoveryLabel = new javax.swing.JLabel();
    flashRadioBTN = new javax.swing.JButton();
    flashSPLBTN = new javax.swing.JButton();
    flashRecoveryBTN = new javax.swing.JButton();
    jLabel8 = new javax.swing.JLabel();
    wipeSystemCustomCB = new javax.swing.JCheckBox();
    jPanel20 = new javax.swing.JPanel();
    bootFileChooserBTN = new javax.swing.JButton();
    dataFileChooserBTN = new javax.swing.JButton();
    systemFileChooserBTN = new javax.swing.JButton();
    restoreNandroidBTN = new javax.swing.JButton();
    bootLabel = new javax.swing.JLabel();
    dataLabel = new javax.swing.JLabel();
    systemLabel = new javax.swing.JLabel();
    jLabel9 = new javax.swing.JLabel();
    flashBootBTN = new javax.swing.JButton();
    flashDataBTN = new javax.swing.JButton();
    flashSystemBTN = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    splashFileChooserBTN = new javax.swing.JButton();
    splashLabel = new javax.swing.JLabel();
    flashSplashBTN = new javax.swing.JButton();
    jLabel10 = new javax.swing.JLabel();
    bmpConverterBTN = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jPanel5 = new javax.swing.JPanel();
    kernelFileChooserBTN = new javax.swing.JButton();
    kernelLabel = new javax.swing.JLabel();
    flashKernelBTN = new javax.swing.JButton();
    jLabel12 = new javax.swing.JLabel();
    jPanel4 = new javax.swing.JPanel();
    flashZipBTN = new javax.swing.JButton();
    jLabel11 = new javax.swing.JLabel();
    zipFileChooserBTN = new javax.swing.JButton();
    zipLabel = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    jPanel6 = new javax.swing.JPanel();
    customCommandBTN = new javax.swing.JButton();
    jLabel13 = new javax.swing.JLabel();
    customCommandTextField = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    jPanel21 = new javax.swing.JPanel();
    jPanel22 = new javax.swing.JPanel();
    bootCB = new javax.swing.JCheckBox();
    systemCB = new javax.swing.JCheckBox();
    recoveryCB = new javax.swing.JCheckBox();
    userdataCB = new javax.swing.JCheckBox();
    cacheCB = new javax.swing.JCheckBox();
    erasePartitionsBTN = new javax.swing.JButton();
    radioCB = new javax.swing.JCheckBox();
    splCB = new javax.swing.JCheckBox();
    checkConBTN = new javax.swing.JButton();
    jPanel23 = new javax.swing.JPanel();
    shutdownBTN = new javax.swing.JButton();
    jPanel1 = new javax.swing.JPanel();
    rebootDeviceBTN = new javax.swing.JButton();
    systemRBTN = new javax.swing.JRadioButton();
    fastbootRBTN = new javax.swing.JRadioButton();
    printDeviceInfoBTN = new javax.swing.JButton();
    clearAcOutBTN = new javax.swing.JButton();
    outPutPanel = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    outputTextArea = new javax.swing.JTextArea();
    jScrollPane5 = new javax.swing.JScrollPane();
    log = new javax.swing.JTextArea();
    clearTextBTN = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setTitle("Fastboot Commander v.1.51 by SampleDev");

    jScrollPane1.setAutoscrolls(true);

    jPanel17.setAutoscrolls(true);

    jTabbedPane1.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N
    jTabbedPane1.setMaximumSize(new java.awt.Dimension(832, 244));

    jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 153, 255)), "Flash custom Radio,SPL & Recovery files", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel19.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    radioFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    radioFileChooserBTN.setText("Radio");
    radioFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    radioFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            radioFileChooserBTNActionPerformed(evt);
        }
    });

    splFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    splFileChooserBTN.setText("Hboot/spl");
    splFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    splFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            splFileChooserBTNActionPerformed(evt);
        }
    });

    recoveryFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    recoveryFileChooserBTN.setText("Recovery");
    recoveryFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    recoveryFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            recoveryFileChooserBTNActionPerformed(evt);
        }
    });

    flashAllBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashAllBTN.setText("Flash all");
    flashAllBTN.setToolTipText("Flashes custom radio,SPL and recovery images for any device");
    // checkFlashAllOption enables this once the radio, hboot and recovery files are all set.
    flashAllBTN.setEnabled(false);
    flashAllBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashAllBTNActionPerformed(evt);
        }
    });

    radioLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    radioLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    radioLabel.setText(": File not set!");
    radioLabel.setFocusable(false);

    splLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    splLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    splLabel.setText(": File not set!");

    recoveryLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    recoveryLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    recoveryLabel.setText(": File not set!");
    recoveryLabel.setMaximumSize(new java.awt.Dimension(50, 14));
    recoveryLabel.setMinimumSize(new java.awt.Dimension(50, 14));

    flashRadioBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashRadioBTN.setText("Flash radio");
    flashRadioBTN.setToolTipText("Flashes custom radio image for any device");
    flashRadioBTN.setEnabled(false);
    flashRadioBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashRadioBTNActionPerformed(evt);
        }
    });

    flashSPLBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashSPLBTN.setText("Flash SPL");
    flashSPLBTN.setToolTipText("Flashes custom SPL image for any device");
    flashSPLBTN.setEnabled(false);
    flashSPLBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashSPLBTNActionPerformed(evt);
        }
    });

    flashRecoveryBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashRecoveryBTN.setText("Flash recovery");
    flashRecoveryBTN.setToolTipText("Flashes custom recovery image for any device");
    flashRecoveryBTN.setEnabled(false);
    flashRecoveryBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashRecoveryBTNActionPerformed(evt);
        }
    });

    jLabel8.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel8.setText("Choose file path:");

    wipeSystemCustomCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    wipeSystemCustomCB.setText("Erase system+userdata+cache  -->");
    wipeSystemCustomCB.setToolTipText("If checked, then after the flash of all files the app will erase those partitions");
    // Enabled together with flashAllBTN. flashAllFiles reads this checkbox to decide whether to
    // wipe after the three flashes.
    wipeSystemCustomCB.setEnabled(false);

    javax.swing.GroupLayout jPanel19Layout = new javax.swing.GroupLayout(jPanel19);
    jPanel19.setLayout(jPanel19Layout);
    jPanel19Layout.setHorizontalGroup(
        jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jLabel8)
        .addGroup(jPanel19Layout.createSequentialGroup()
            .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel19Layout.createSequentialGroup()
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(recoveryFileChooserBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(splFileChooserBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(radioFileChooserBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(radioLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(splLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(recoveryLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)))
                .addComponent(wipeSystemCustomCB))
            .addGap(18, 18, 18)
            .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(flashRadioBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(flashSPLBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(flashRecoveryBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(flashAllBTN, javax.swing.GroupLayout.Alignment.TRAILING)))
    );

    // Gives the four flash buttons one shared width.
    jPanel19Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {flashAllBTN, flashRadioBTN, flashRecoveryBTN, flashSPLBTN});

    jPanel19Layout.setVerticalGroup(
        jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel19Layout.createSequentialGroup()
            .addComponent(jLabel8)
            .addGap(11, 11, 11)
            .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel19Layout.createSequentialGroup()
                    .addComponent(flashRadioBTN)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(flashSPLBTN)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(flashRecoveryBTN)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(flashAllBTN)
                        .addComponent(wipeSystemCustomCB)))
                .addGroup(jPanel19Layout.createSequentialGroup()
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(radioFileChooserBTN)
                        .addComponent(radioLabel))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(splFileChooserBTN)
                        .addComponent(splLabel))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel19Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(recoveryFileChooserBTN)
                        .addComponent(recoveryLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addContainerGap())
    );

    // Tabs are added in display order, so the last one added, "Live output", sits at index
    // getTabCount() - 1, which several handlers select.
    jTabbedPane1.addTab("Hboot,Radio & Rec", jPanel19);

    jPanel20.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 0, 153)), "Flash custom Boot,Userdata & System files (Restore Nandroid backup)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel20.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    bootFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    bootFileChooserBTN.setText("Boot");
    bootFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    bootFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            bootFileChooserBTNActionPerformed(evt);
        }
    });

    dataFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    dataFileChooserBTN.setText("Userdata");
    dataFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    dataFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            dataFileChooserBTNActionPerformed(evt);
        }
    });

    systemFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    systemFileChooserBTN.setText("System");
    systemFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    systemFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            systemFileChooserBTNActionPerformed(evt);
        }
    });

    restoreNandroidBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    restoreNandroidBTN.setText("Flash All / Restore Nandroid");
    restoreNandroidBTN.setToolTipText("Flashes custom boot,system and userdata images for any device. This feature is the same as restoring a Nandroid backup");
    // checkRestoreOption enables this once all three Nandroid files are set.
    restoreNandroidBTN.setEnabled(false);
    restoreNandroidBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            restoreNandroidBTNActionPerformed(evt);
        }
    });

    bootLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    bootLabel.setText(": File not set!");

    dataLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    dataLabel.setText(": File not set!");

    systemLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    systemLabel.setText(": File not set!");

    jLabel9.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel9.setText("Choose file path:");

    flashBootBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashBootBTN.setText("Flash boot");
    flashBootBTN.setToolTipText("Flashes custom boot image for any device");
    flashBootBTN.setEnabled(false);
    flashBootBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashBootBTNActionPerformed(evt);
        }
    });

    flashDataBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashDataBTN.setText("Flash userdata");
    flashDataBTN.setToolTipText("Flashes custom userdata image for any device");
    flashDataBTN.setEnabled(false);
    flashDataBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashDataBTNActionPerformed(evt);
        }
    });

    flashSystemBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashSystemBTN.setText("Flash system");
    flashSystemBTN.setToolTipText("Flashes custom system image for any device");
    flashSystemBTN.setEnabled(false);
    flashSystemBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashSystemBTNActionPerformed(evt);
        }
    });

    javax.swing.GroupLayout jPanel20Layout = new javax.swing.GroupLayout(jPanel20);
    jPanel20.setLayout(jPanel20Layout);
    jPanel20Layout.setHorizontalGroup(
        jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel20Layout.createSequentialGroup()
            .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel9)
                .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel20Layout.createSequentialGroup()
                        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel20Layout.createSequentialGroup()
                                .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(systemFileChooserBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(bootFileChooserBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(bootLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 301, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(systemLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 301, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel20Layout.createSequentialGroup()
                                .addComponent(dataFileChooserBTN)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dataLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 301, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(flashSystemBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(flashDataBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(flashBootBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 147, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel20Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(restoreNandroidBTN))))
            .addGap(84, 84, 84))
    );

    jPanel20Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {bootFileChooserBTN, dataFileChooserBTN, systemFileChooserBTN});

    jPanel20Layout.setVerticalGroup(
        jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel20Layout.createSequentialGroup()
            .addComponent(jLabel9)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(bootFileChooserBTN)
                .addComponent(bootLabel)
                .addComponent(flashBootBTN))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(systemFileChooserBTN)
                .addComponent(systemLabel)
                .addComponent(flashSystemBTN))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel20Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(dataFileChooserBTN)
                .addComponent(dataLabel)
                .addComponent(flashDataBTN))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(restoreNandroidBTN)
            .addGap(61, 61, 61))
    );

    jTabbedPane1.addTab("Boot,Sys & Userdata", jPanel20);

    jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 153, 153), 1, true), "Flash custom splash screen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel3.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    splashFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    splashFileChooserBTN.setText("Splash");
    splashFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    splashFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            splashFileChooserBTNActionPerformed(evt);
        }
    });

    splashLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    splashLabel.setText(": File not set!");

    flashSplashBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashSplashBTN.setText("Flash splash");
    flashSplashBTN.setToolTipText("Flashes custom splash image for any device");
    flashSplashBTN.setEnabled(false);
    flashSplashBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashSplashBTNActionPerformed(evt);
        }
    });

    jLabel10.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel10.setText("Choose file path:");

    bmpConverterBTN.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    bmpConverterBTN.setText("Convert from BMP");
    bmpConverterBTN.setToolTipText("Converts a BMP image to a flashable splash-image");
    // The constructor hides this button right after initComponents, and the splash chooser shows
    // it only for a confirmed BMP.
    bmpConverterBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            bmpConverterBTNActionPerformed(evt);
        }
    });

    jLabel2.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    jLabel2.setForeground(new java.awt.Color(255, 0, 204));
    jLabel2.setText("NB: BMP images of 24bit depth will be offered conversion on-the-fly :0)");

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
        jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel10)
                .addGroup(jPanel3Layout.createSequentialGroup()
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                            .addComponent(splashFileChooserBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(splashLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 297, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 358, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(bmpConverterBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(flashSplashBTN, javax.swing.GroupLayout.DEFAULT_SIZE, 144, Short.MAX_VALUE))))
            .addContainerGap(289, Short.MAX_VALUE))
    );
    jPanel3Layout.setVerticalGroup(
        jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(jLabel10)
            .addGap(9, 9, 9)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(splashLabel)
                .addComponent(splashFileChooserBTN)
                .addComponent(flashSplashBTN))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(bmpConverterBTN)
                .addComponent(jLabel2))
            .addContainerGap(113, Short.MAX_VALUE))
    );

    jTabbedPane1.addTab("Splash", jPanel3);

    jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 204, 0), 1, true), "Flash custom kernel screen", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel5.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    kernelFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    kernelFileChooserBTN.setText("Kernel");
    kernelFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    kernelFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            kernelFileChooserBTNActionPerformed(evt);
        }
    });

    kernelLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    kernelLabel.setText(": File not set!");

    flashKernelBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashKernelBTN.setText("Flash Kernel");
    flashKernelBTN.setToolTipText("Flashes custom kernel to the device");
    flashKernelBTN.setEnabled(false);
    flashKernelBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashKernelBTNActionPerformed(evt);
        }
    });

    jLabel12.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel12.setText("Choose file path:");

    javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
    jPanel5.setLayout(jPanel5Layout);
    jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel5Layout.createSequentialGroup()
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                    .addComponent(kernelFileChooserBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(kernelLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 297, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(flashKernelBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jLabel12))
            .addContainerGap(289, Short.MAX_VALUE))
    );
    jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel5Layout.createSequentialGroup()
            .addComponent(jLabel12)
            .addGap(9, 9, 9)
            .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(kernelLabel)
                .addComponent(kernelFileChooserBTN)
                .addComponent(flashKernelBTN))
            .addContainerGap(145, Short.MAX_VALUE))
    );

    jTabbedPane1.addTab("Kernel", jPanel5);

    jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 0, 102)), "Flash of a signed rom/update.zip", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 12)));
    jPanel4.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    flashZipBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    flashZipBTN.setText("Flash zip");
    flashZipBTN.setToolTipText("Flashes an officially-signed zip file with complete system layout");
    // zipFileChooserBTNActionPerformed enables this after a package is chosen.
    flashZipBTN.setEnabled(false);
    flashZipBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            flashZipBTNActionPerformed(evt);
        }
    });

    jLabel11.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel11.setText("Choose file path:");

    zipFileChooserBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    zipFileChooserBTN.setText("Zip");
    zipFileChooserBTN.setToolTipText("Opens a file-chooser allowing you to browse for files");
    zipFileChooserBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            zipFileChooserBTNActionPerformed(evt);
        }
    });

    zipLabel.setFont(new java.awt.Font("Times New Roman", 0, 10)); // NOI18N
    zipLabel.setText(": File not set!");

    jLabel1.setFont(new java.awt.Font("Serif", 0, 14)); // NOI18N
    jLabel1.setText("NB: Make sure that you are connected or else the tool will hang!");

    javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel4Layout.createSequentialGroup()
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addComponent(zipFileChooserBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(zipLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 297, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(flashZipBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 113, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jLabel11)
                .addGroup(jPanel4Layout.createSequentialGroup()
                    .addGap(52, 52, 52)
                    .addComponent(jLabel1)))
            .addContainerGap(320, Short.MAX_VALUE))
    );
    jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel4Layout.createSequentialGroup()
            .addComponent(jLabel11)
            .addGap(9, 9, 9)
            .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(zipLabel)
                .addComponent(zipFileChooserBTN)
                .addComponent(flashZipBTN))
            .addGap(29, 29, 29)
            .addComponent(jLabel1)
            .addContainerGap(96, Short.MAX_VALUE))
    );

    jTabbedPane1.addTab("Full Zip", jPanel4);

    jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(51, 255, 51), 1, true), "Run custom fastboot commands", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel6.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    customCommandBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    customCommandBTN.setText("Run command");
    customCommandBTN.setToolTipText("Will run the written command");
    customCommandBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            customCommandBTNActionPerformed(evt);
        }
    });

    jLabel13.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N
    jLabel13.setText("Type in the textbox below and than click the \"Run\" button to the right or simply press the \"ENTER\" key");

    // Prefilled with the word the run handler demands as the first token, so the user only types
    // the rest.
    customCommandTextField.setText("fastboot ");
    // Uses keyReleased, so the command runs when Enter is let go; every other key is ignored by
    // the handler.
    customCommandTextField.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            customCommandTextFieldKeyReleased(evt);
        }
    });

    jLabel3.setFont(new java.awt.Font("Serif", 0, 14)); // NOI18N
    jLabel3.setText("NB: Do NOT try to flash anything using this option - it will time out within 60 sec. ");

    javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    jPanel6Layout.setHorizontalGroup(
        jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel6Layout.createSequentialGroup()
            .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel13)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel6Layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(customCommandTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 356, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(customCommandBTN, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE))))
            .addContainerGap(289, Short.MAX_VALUE))
    );
    jPanel6Layout.setVerticalGroup(
        jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel6Layout.createSequentialGroup()
            .addComponent(jLabel13)
            .addGap(9, 9, 9)
            .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(customCommandBTN)
                .addComponent(customCommandTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(26, 26, 26)
            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 43, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(76, Short.MAX_VALUE))
    );

    jTabbedPane1.addTab("Custom command", jPanel6);

    jPanel21.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    jPanel22.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255, 0, 0)), "Erase partition(s)", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel22.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N

    bootCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    bootCB.setText("boot");

    systemCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    systemCB.setText("system");

    recoveryCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    recoveryCB.setText("recovery");

    userdataCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    userdataCB.setText("userdata");

    cacheCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    cacheCB.setText("cache");

    erasePartitionsBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    erasePartitionsBTN.setText("Erase chosen partition(s)");
    erasePartitionsBTN.setToolTipText("Will erase all checked partitions");
    erasePartitionsBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            erasePartitionsBTNActionPerformed(evt);
        }
    });

    radioCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    radioCB.setText("radio");
    // The radio and hboot erase boxes start disabled, and nothing in this class enables them.
    // fadeButtons saves and restores that state, so they stay disabled.
    radioCB.setEnabled(false);

    splCB.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    splCB.setText("hboot/SPL");
    splCB.setEnabled(false);

    javax.swing.GroupLayout jPanel22Layout = new javax.swing.GroupLayout(jPanel22);
    jPanel22.setLayout(jPanel22Layout);
    jPanel22Layout.setHorizontalGroup(
        jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel22Layout.createSequentialGroup()
            .addGroup(jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel22Layout.createSequentialGroup()
                    .addComponent(recoveryCB)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(systemCB)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(radioCB)
                        .addComponent(cacheCB)))
                .addGroup(jPanel22Layout.createSequentialGroup()
                    .addComponent(userdataCB)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(bootCB))
                .addComponent(splCB)
                .addGroup(jPanel22Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(erasePartitionsBTN)))
            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    jPanel22Layout.setVerticalGroup(
        jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel22Layout.createSequentialGroup()
            .addGroup(jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(recoveryCB)
                .addComponent(systemCB)
                .addComponent(cacheCB))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel22Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(userdataCB)
                .addComponent(bootCB)
                .addComponent(radioCB))
            .addGap(5, 5, 5)
            .addComponent(splCB)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
            .addComponent(erasePartitionsBTN)
            .addContainerGap())
    );

    checkConBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    checkConBTN.setText("Check connection");
    checkConBTN.setToolTipText("Checks is any device can be found by the fastboot executable and prints the device id if any is found");
    checkConBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            checkConBTNActionPerformed(evt);
        }
    });

    jPanel23.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Reboot/Shutdown", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Times New Roman", 0, 11)));
    jPanel23.setFont(new java.awt.Font("Times New Roman", 0, 11)); // NOI18N

    shutdownBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    shutdownBTN.setText("Shutdown device");
    shutdownBTN.setToolTipText("Will simply power down the device");
    shutdownBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            shutdownBTNActionPerformed(evt);
        }
    });

    jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(51, 51, 51)));

    rebootDeviceBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    rebootDeviceBTN.setText("Reboot device");
    rebootDeviceBTN.setToolTipText("Will restart the device to the checked boot-option");
    rebootDeviceBTN.setBorder(null);
    rebootDeviceBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            rebootDeviceBTNActionPerformed(evt);
        }
    });

    buttonGroup1.add(systemRBTN);
    systemRBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    systemRBTN.setText("System");
    systemRBTN.setBorder(null);
    systemRBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            systemRBTNActionPerformed(evt);
        }
    });

    buttonGroup1.add(fastbootRBTN);
    fastbootRBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    // Starts selected to match the default value of bootOption.
    fastbootRBTN.setSelected(true);
    fastbootRBTN.setText("Fastboot");
    fastbootRBTN.setBorder(null);
    fastbootRBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            fastbootRBTNActionPerformed(evt);
        }
    });

    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(rebootDeviceBTN, javax.swing.GroupLayout.DEFAULT_SIZE, 83, Short.MAX_VALUE)
                .addComponent(fastbootRBTN)
                .addComponent(systemRBTN))
            .addContainerGap())
    );
    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(fastbootRBTN)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(systemRBTN)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(rebootDeviceBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
    );

    javax.swing.GroupLayout jPanel23Layout = new javax.swing.GroupLayout(jPanel23);
    jPanel23.setLayout(jPanel23Layout);
    jPanel23Layout.setHorizontalGroup(
        jPanel23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel23Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(shutdownBTN))
            .addContainerGap())
    );
    jPanel23Layout.setVerticalGroup(
        jPanel23Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel23Layout.createSequentialGroup()
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(shutdownBTN)
            .addGap(13, 13, 13))
    );

    printDeviceInfoBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    printDeviceInfoBTN.setText("Print device info");
    printDeviceInfoBTN.setToolTipText("Will print div. device infomations like the radio/spl versions");
    printDeviceInfoBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            printDeviceInfoBTNActionPerformed(evt);
        }
    });

    clearAcOutBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    clearAcOutBTN.setText("Clear \"Live output\"");
    clearAcOutBTN.setToolTipText("Will clear all text from the \"Live output\" tab");
    clearAcOutBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            clearAcOutBTNActionPerformed(evt);
        }
    });

    javax.swing.GroupLayout jPanel21Layout = new javax.swing.GroupLayout(jPanel21);
    jPanel21.setLayout(jPanel21Layout);
    jPanel21Layout.setHorizontalGroup(
        jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel21Layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanel22, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel23, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(printDeviceInfoBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(checkConBTN, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(clearAcOutBTN))
            .addContainerGap(338, Short.MAX_VALUE))
    );
    jPanel21Layout.setVerticalGroup(
        jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel21Layout.createSequentialGroup()
            .addGroup(jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(jPanel21Layout.createSequentialGroup()
                    .addComponent(clearAcOutBTN)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(printDeviceInfoBTN)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(checkConBTN))
                .addGroup(jPanel21Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel23, javax.swing.GroupLayout.Alignment.LEADING, 0, 164, Short.MAX_VALUE)
                    .addComponent(jPanel22, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
            .addContainerGap(49, Short.MAX_VALUE))
    );

    jPanel21Layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {checkConBTN, printDeviceInfoBTN});

    clearAcOutBTN.getAccessibleContext().setAccessibleDescription("Will clear all text from the *Live outpu* tab");

    jTabbedPane1.addTab("Misc", jPanel21);

    outPutPanel.setFont(new java.awt.Font("Serif", 0, 12)); // NOI18N

    outputTextArea.setColumns(20);
    // Read-only; only code adds text.
    outputTextArea.setEditable(false);
    outputTextArea.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    outputTextArea.setLineWrap(true);
    outputTextArea.setRows(5);
    jScrollPane2.setViewportView(outputTextArea);

    javax.swing.GroupLayout outPutPanelLayout = new javax.swing.GroupLayout(outPutPanel);
    outPutPanel.setLayout(outPutPanelLayout);
    outPutPanelLayout.setHorizontalGroup(
        outPutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 827, Short.MAX_VALUE)
    );
    outPutPanelLayout.setVerticalGroup(
        outPutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
    );

    // Added last, so with the eight tabs here this is index 7, the getTabCount() - 1 that the
    // flash-all, restore and zip handlers switch to.
    jTabbedPane1.addTab("Live output", outPutPanel);

    log.setColumns(20);
    log.setEditable(false);
    log.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    log.setLineWrap(true);
    log.setRows(5);
    jScrollPane5.setViewportView(log);

    clearTextBTN.setFont(new java.awt.Font("Times New Roman", 0, 12)); // NOI18N
    clearTextBTN.setText("Clear text");
    clearTextBTN.setToolTipText("Clears all text from above (log)");
    clearTextBTN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            clearTextBTNActionPerformed(evt);
        }
    });

    javax.swing.GroupLayout jPanel17Layout = new javax.swing.GroupLayout(jPanel17);
    jPanel17.setLayout(jPanel17Layout);
    jPanel17Layout.setHorizontalGroup(
        jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel17Layout.createSequentialGroup()
            .addGroup(jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane5, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 832, Short.MAX_VALUE)
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel17Layout.createSequentialGroup()
                    .addGap(377, 377, 377)
                    .addComponent(clearTextBTN)))
            .addContainerGap())
    );
    jPanel17Layout.setVerticalGroup(
        jPanel17Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel17Layout.createSequentialGroup()
            .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(clearTextBTN))
    );

    jScrollPane1.setViewportView(jPanel17);

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addComponent(jScrollPane1)
            .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addComponent(jScrollPane1)
    );

    // Sizes the frame to the preferred sizes of its layout.
    pack();
}// </editor-fold>

/**
 * Empties only the log area; clearAcOutBTN clears the live output.
 */
private void clearTextBTNActionPerformed(ActionEvent evt)
   {
   log.setText("");
   log.repaint();
   }

/**
 * Adds a separator, then starts the background query; the handler returns at once.
 */
private void printDeviceInfoBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   printDeviceInfo();
   }

/**
 * Fastboot command that restarts into the bootloader; the next rebootDevice call uses it.
 */
private void fastbootRBTNActionPerformed(ActionEvent evt)
   {
   bootOption = "reboot-bootloader";
   }

/**
 * Fastboot command for a normal restart into the system.
 */
private void systemRBTNActionPerformed(ActionEvent evt)
   {
   bootOption = "reboot";
   }

/**
 * The boolean that rebootDevice returns is not used here; the outcome appears in the log.
 */
private void rebootDeviceBTNActionPerformed(ActionEvent evt)
   {
   rebootDevice();
   }

private void shutdownBTNActionPerformed(ActionEvent evt)
   {
   // shutDown only builds the thread, so it is started here.
   shutDown().start();
   }

private void checkConBTNActionPerformed(ActionEvent evt)
   {
   // Passing true makes the check write the device ids, or the no-device message, to the log.
   checkConAction(true);
   }

private void erasePartitionsBTNActionPerformed(ActionEvent evt)
   {
   // Only an explicit YES erases; NO or closing the dialog leaves the partitions as they are.
   if (JOptionPane.showConfirmDialog(this, "This cannot be undone, are you sure you want to proceed?", "Warning",
                                     JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
      erasePartitions();
   }

private void zipFileChooserBTNActionPerformed(ActionEvent evt)
   {
   // Set before the dialog opens because the filter reads it while it lists files, and reset
   // afterwards so later choosers show image files again.
   zipFlashOption = true;
   // showOpenDialog returns APPROVE_OPTION only when a file was chosen. On cancel
   // the previous file and button states stay as they were.
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      zipFile = fileChooser.getSelectedFile();
      zipLabel.setText(zipFile.getName());
      flashZipBTN.setEnabled(true);
      }
   zipFlashOption = false;
   }

/**
 * Shows a notice first, because package flashes are reported as done without a success check. It
 * then starts the flash on a worker thread and brings up the live output tab.
 */
private void flashZipBTNActionPerformed(ActionEvent evt)
   {
   JOptionPane.showMessageDialog(this, "This tool cannot know the contents of the zip/nbh file.\n"
                                       + "Therefor it cannot check for the success of the flash.\n"
                                       + "Be sure to follow the progress on the device screen.\n" 
                                       + "Also have a look at the \"Actual-Output\" tab!", "Info", JOptionPane.INFORMATION_MESSAGE);
   // Set before the worker starts, since flashWorker reads it after its own worker ends.
   zipFlashOperation = true;
   appendToLog("-----------------------------------");
   // The lower-cased name picks the partition argument: "ROM.NBH" ends with "nbh" and uses "nbh",
   // while any other name uses "zip". Both get 720000, the largest timer span in this class.
   if (zipFile.getName().toLowerCase().endsWith("nbh"))
      flashWorker("nbh", zipFile, 720000).start();
   else
      flashWorker("zip", zipFile, 720000).start();
   // Shows the live output tab, where the progress of the package flash appears.
   jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount() -1);
   }

private void flashSplashBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   // "splash1" is the partition argument, with a timer span of 45000.
   flashWorker("splash1", splashFile, 45000).start();
   }

/**
 * Chooses a splash file. A non-BMP file enables flashing at once. A BMP is previewed, and
 * confirming it only reveals the converter button; flashing stays disabled until convertBMPWorker
 * produces a converted file.
 */
private void splashFileChooserBTNActionPerformed(ActionEvent evt)
   {
   // Lets the filter list BMP files while this dialog is open.
   conversion = true;
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      // Both controls are reset first, so the state left by an earlier pick does not survive a new
      // one.
      flashSplashBTN.setEnabled(false);
      bmpConverterBTN.setVisible(false);
      splashFile = fileChooser.getSelectedFile();
      splashLabel.setText(splashFile.getName());
      // Only a lower-cased name ending in "bmp" takes the preview path; every other name falls to
      // the branch that enables flashing.
      if (splashFile.getName().toLowerCase().endsWith("bmp"))
         {
         Icon icon = null;
         try
            {
            BufferedImage image;
            BufferedImage imageFull = ImageIO.read(splashFile);
            // The preview is drawn at half size, so a 480 by 800 image gives a 240 by 400 icon. If
            // reading or scaling throws, for instance because ImageIO returns null for an
            // unreadable file, the stack trace is printed and icon stays null, and the question is
            // asked without a picture.
            int smallWidth = imageFull.getWidth() / 2;
            int smallHeight = imageFull.getHeight() / 2;
            image = new BufferedImage(smallWidth, smallHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.drawImage(imageFull, 0, 0, smallWidth, smallHeight, null);
            icon = new ImageIcon(image);
            }
            catch (Exception e)
            {
            e.printStackTrace();
            }
         // Any answer but YES, including closing the dialog, drops the file and blanks the label;
         // YES only reveals the converter button.
         if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this, "", "IS THIS THE RIGHT IMAGE?", JOptionPane.YES_NO_OPTION,
                                                                     JOptionPane.QUESTION_MESSAGE, icon))
            {
            appendToLog("Please chose a different image");
            splashFile = null;
            splashLabel.setText("");
            }
         else
            bmpConverterBTN.setVisible(true);
         }
      else
         flashSplashBTN.setEnabled(true);
      }
   // Cleared on every path, so later choosers stop listing BMP files.
   conversion = false;
   }

/**
 * Each single-partition button adds a separator and starts flashWorker with its partition name,
 * file and timer span. With no multi-step job running, flashWorker disables and restores the
 * controls itself.
 */
private void flashSystemBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   // System and userdata use span 120000, and boot below uses 60000.
   flashWorker("system", nandroidSystemFile, 120000).start();
   }

private void flashDataBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   flashWorker("userdata", nandroidDataFile, 120000).start();
   }

private void flashBootBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   flashWorker("boot", nandroidBootFile, 60000).start();
   }

/**
 * Switches to the live output tab before the restore chain starts, so its progress is visible.
 */
private void restoreNandroidBTNActionPerformed(ActionEvent evt)
   {
   jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount() -1);
   flashNandroid();
   }

/**
 * Each of the three Nandroid choosers stores its file and enables its single flash button.
 * checkRestoreOption then enables the restore button once boot, system and userdata are all set.
 */
private void systemFileChooserBTNActionPerformed(ActionEvent evt)
   {
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      nandroidSystemFile = fileChooser.getSelectedFile();
      systemLabel.setText(nandroidSystemFile.getName());
      flashSystemBTN.setEnabled(true);
      checkRestoreOption();
      }
   }

private void dataFileChooserBTNActionPerformed(ActionEvent evt)
   {
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      nandroidDataFile = fileChooser.getSelectedFile();
      dataLabel.setText(nandroidDataFile.getName());
      flashDataBTN.setEnabled(true);
      checkRestoreOption();
      }
   }

private void bootFileChooserBTNActionPerformed(ActionEvent evt)
   {
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      nandroidBootFile = fileChooser.getSelectedFile();
      bootLabel.setText(nandroidBootFile.getName());
      flashBootBTN.setEnabled(true);
      checkRestoreOption();
      }
   }

/**
 * The recovery flash uses span 60000, hboot also uses 60000 and radio uses 120000, the same values
 * flashAllFiles uses.
 */
private void flashRecoveryBTNActionPerformed(ActionEvent evt)
   {
    appendToLog("-----------------------------------");
    flashWorker("recovery", customRecoveryFile, 60000).start();
    }

private void flashSPLBTNActionPerformed(ActionEvent evt)
   {
    appendToLog("-----------------------------------");
    // The SPL image is flashed to the partition named "hboot".
    flashWorker("hboot", customSPLFile, 60000).start();
    }

private void flashRadioBTNActionPerformed(ActionEvent evt)
   {
    appendToLog("-----------------------------------");
    flashWorker("radio", customRadioFile, 120000).start();
    }

/**
 * flashAllFiles runs the chain on its own thread; this handler only switches to the live output
 * tab and returns.
 */
private void flashAllBTNActionPerformed(ActionEvent evt)
   {
   jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount() -1);
   flashAllFiles();
   }

/**
 * Each of the three custom-image choosers stores its file, enables its single flash button and
 * calls checkFlashAllOption, which enables flash-all once radio, hboot and recovery are all
 * chosen.
 */
private void recoveryFileChooserBTNActionPerformed(ActionEvent evt)
   {
    if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
        {
        customRecoveryFile = fileChooser.getSelectedFile();
        recoveryLabel.setText(customRecoveryFile.getName());
        flashRecoveryBTN.setEnabled(true);
        checkFlashAllOption();
        }
}

private void splFileChooserBTNActionPerformed(ActionEvent evt)
   {
    if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
        {
        customSPLFile = fileChooser.getSelectedFile();
        splLabel.setText(customSPLFile.getName());
        flashSPLBTN.setEnabled(true);
        checkFlashAllOption();
        }
}

private void radioFileChooserBTNActionPerformed(ActionEvent evt)
   {
    if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
        {
        customRadioFile = fileChooser.getSelectedFile();
        radioLabel.setText(customRadioFile.getName());
        flashRadioBTN.setEnabled(true);
        checkFlashAllOption();
        }
}

/**
 * Clears the live output area through its static handle.
 */
private void clearAcOutBTNActionPerformed(ActionEvent evt)
   {
   outPut.setText("");
   outPut.repaint();
   }

private void kernelFileChooserBTNActionPerformed(ActionEvent evt)
   {
   // While this is set the filter accepts every file, so a kernel file of any name can be picked.
   kernelFlashOption = true;
   if (JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(this))
      {
      kernelFile = fileChooser.getSelectedFile();
      kernelLabel.setText(kernelFile.getName());
      flashKernelBTN.setEnabled(true);
      }
   kernelFlashOption = false;
   }

private void flashKernelBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   // Partition argument "zimage", with a timer span of 120000.
   flashWorker("zimage", kernelFile, 120000).start();
   }

/**
 * Checks the typed line, then hands its words to customCommandWorker on a background thread.
 */
private void customCommandBTNActionPerformed(ActionEvent evt)
   {
   appendToLog("-----------------------------------");
   // Splits on single spaces after trimming, so "fastboot getvar all" gives ["fastboot", "getvar",
   // "all"]. Two spaces in a row leave an empty word: "fastboot  devices" gives three words with
   // "" in second place.
   String[] fullCommand = customCommandTextField.getText().trim().split(" ");
   // The first word only has to start with "fastboot", ignoring case, and at least one more word
   // is required. An empty field splits to [""] and fails here.
   if (!fullCommand[0].toLowerCase().startsWith("fastboot") || fullCommand.length < 2)
      appendToLog("All fastboot commands must start with: fastboot\nand have one or more arguments");
   else
      {
      // At most four words pass: the fastboot word plus three more, which customCommandWorker uses
      // as the command and up to two operands. Five or more words are refused.
      if (fullCommand.length > 4)
         appendToLog("This tool cannot handle commands with more than 3 arguments");
      else
         {
         appendToLog("Running fastboot command - PLEASE WAIT");
         // Runs in the background; the result is appended to the log when the worker ends.
         customCommandWorker(fullCommand).start();
         }
      }
   }

/**
 * Lets Enter in the text field act like the run button.
 */
private void customCommandTextFieldKeyReleased(KeyEvent evt)
   {
   // The handler is called with null because it never reads its event.
   if (evt.getKeyCode() == KeyEvent.VK_ENTER)
      customCommandBTNActionPerformed(null);
   }

private void bmpConverterBTNActionPerformed(ActionEvent evt)
   {
   // Converts the current splashFile, which is the BMP confirmed in the splash chooser.
   convertBMPWorker(splashFile).start();
   }

/**
 * Queries nine device variables one after another on a background thread and logs them, with the
 * controls disabled for the whole run. Each query starts only after the previous one succeeded.
 * The first failure skips all later queries and prints a connection hint, and the s-off warning is
 * logged after the controls come back.
 */
private void printDeviceInfo()
   {
   (new Thread(new Runnable()
         {

         @Override
         public void run()
            {
            boolean failure = false;
            // Joined before the first query, so the controls are saved and disabled before any
            // command runs.
            Thread fader = fadeButtons(false);
            fader.start();
               try
               {
                fader.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }

            appendToLog("STARTING PRINT OF DEVICE INFO");
            appendToLog("-----------------------------------");
       // PRINT SPL VERSION ////
            startThreadAndJoin("version-bootloader");
            // Each query is nested in the success branch of the previous one. A failure anywhere
            // drops into an else branch that sets failure, and no later query is sent.
            if (getVarReturnValue)
               {
               getVarReturnValue = false;
               // The value is the second token of the reply split on single spaces. For example,
               // "a 1.23" gives "1.23", and the empty value of "a: " gives "".
               String splVer = getVarStringValue.split(" ", -1)[1];
               appendToLog("SPL/hboot version: " + splVer);

      // PRINT RADIO VERSION ////
               startThreadAndJoin("version-baseband");
               if (getVarReturnValue)
                  {
                  getVarReturnValue = false;
                  String radioVer = getVarStringValue.split(" ", -1)[1];
                  appendToLog("Radio version: " + radioVer);

         // PRINT MAIN VERSION ////
                  startThreadAndJoin("version-main");
                  if (getVarReturnValue)
                     {
                     getVarReturnValue = false;
                     String mainVer = getVarStringValue.split(" ", -1)[1];
                     appendToLog("Main software version: " + mainVer);

            // PRINT CID ////
                     startThreadAndJoin("cid");
                     if (getVarReturnValue)
                        {
                        String cid = getVarStringValue.split(" ", -1)[1];
                        // Only the first eight characters of the cid are shown; a shorter value is
                        // printed whole.
                        appendToLog("cid: " + ((cid.length() >= 8) ? cid.substring(0, 8) : cid));

               // PRINT CPLD ////
                        startThreadAndJoin("version-cpld");
                        if (getVarReturnValue)
                           {
                           String cpld = getVarStringValue.split(" ", -1)[1];
                           appendToLog("cpld: " + cpld);

                  // PRINT PRODUCT ////
                           startThreadAndJoin("product");
                           if (getVarReturnValue)
                              {
                              getVarReturnValue = false;
                              // The product, mid, security and build-mode replies are logged whole
                              // rather than split.
                              appendToLog(getVarStringValue);

                     // PRINT MID ////
                              startThreadAndJoin("mid");
                              if (getVarReturnValue)
                                 {
                                 getVarReturnValue = false;
                                 appendToLog(getVarStringValue);

                        // PRINT SECURITY ////
                                 startThreadAndJoin("security");
                                 if (getVarReturnValue)
                                    {
                                    getVarReturnValue = false;
                                    appendToLog(getVarStringValue);
                                    // A security reply without "off" flags the device for the
                                    // warning at the end.
                                    if (!getVarStringValue.contains("off"))
                                       isNotSOFF = true;

                           // PRINT BUILD-MODE ////
                                    startThreadAndJoin("build-mode");
                                    if (getVarReturnValue)
                                       {
                                       getVarReturnValue = false;
                                       appendToLog(getVarStringValue);
                                       // An "eng" build mode clears the flag again, so such a
                                       // device gets no warning even when security is not off. For
                                       // example, a security reply ending in "on" sets the flag
                                       // and a build-mode reply ending in "eng" clears it.
                                       if (getVarStringValue.contains("eng"))
                                          isNotSOFF = false;
                                       }
                                    else
                                       failure = true;
                                    }
                                 else
                                    failure = true;
                                 }
                              else
                                 failure = true;
                              }
                           else
                              failure = true;
                           }
                        else
                           failure = true;
                        }
                     else
                        failure = true;
                     }
                  else
                     failure = true;
                  }
               else
                  failure = true;
               }
            else
               failure = true;

         // COMPLETION MESSAGE ////
            if (failure)
               {
               appendToLog("-----------------------------------");
               appendToLog("PRINT OF DEVICE INFO FAILURE - PLEASE CHECK YOUR CONNECTION");
               // Cleared so that a partial reply is not left for later readers.
               getVarStringValue = "";
               }
            else
               {
               appendToLog("-----------------------------------");
               appendToLog("Print of device info SUCCESSFUL");
               }

            // The controls are restored first. The warning flag is then reset after use, so the
            // next print starts from false.
            Thread fader2 = fadeButtons(true);
            fader2.start();
               try
               {
               fader2.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            if (isNotSOFF)
               {
               isNotSOFF = false;
               appendToLog("This device does not have s-off nor eng hboot");
               appendToLog("ARE YOU SURE THAT THIS IS THE RIGHT TOOL FOR YOU?");
               }
            }

         // Runs one getvar query and waits for it, so the replies are read in order. An
         // interruption is only printed, and the caller then reads whatever the flags hold.
         private void startThreadAndJoin(String wantedInfo)
            {
            Thread thread = printDeviceInfoWorker(wantedInfo);
            thread.start();
            try
               {
               thread.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            }
         }
         )).start();
   }


/**
 * Builds, without starting, a thread that runs one getvar query for wantedInfo and records the
 * outcome in getVarReturnValue and getVarStringValue. The caller starts and joins it.
 */
private Thread printDeviceInfoWorker(String wantedInfo)
   {
      Thread getVarThread = new Thread(new Runnable()
         {

            @Override
            public void run()
               {
               try
                  {
                        Thread worker = new Thread(new WorkerThread("getvar", wantedInfo,
                                                            WorkerThread.OperationEnum.GETVAR));
                        // The timer gets the worker and span 2700. It is a daemon thread, so it
                        // never keeps the JVM running on its own.
                        Thread timer = new Thread(new TimerThread(worker, 2700));
                        timer.setDaemon(true);
                        timer.start();
                        // The timer starts first, then the worker, and this thread blocks until
                        // the worker ends.
                        worker.start();
                        worker.join();
                        // Short pause before the result flags are read
                        Thread.sleep(300);
                        // operationSuccessFul is the shared result of the finished worker and is
                        // cleared on use. Every path through this method sets getVarReturnValue,
                        // so the caller always reads this query's outcome and never a stale one.
                        if (operationSuccessFul)
                           {
                           operationSuccessFul = false;
                           getVarReturnValue = true;
                           }
                        else
                           {
                           getVarReturnValue = false;
                           getVarStringValue = "";
                           }
                  }
               catch (Exception e)
                  {
                  // Any exception, including an interrupted join or sleep, counts as a failed
                  // query.
                  System.out.println(e.getMessage());
                  getVarReturnValue = false;
                  getVarStringValue = "";
                  }
               }
         });
      return getVarThread;
   }


/**
 * Builds, without starting, the thread that runs a typed command. It disables the controls and
 * runs one CUSTOMCOMMAND worker under a timer. It logs the text collected in customCommandBuffer
 * on success or an error line otherwise, and always resets the getvar fields and restores the
 * controls.
 */
private Thread customCommandWorker(final String[] commands)
   {
      Thread customCommandThread = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               // Saves and disables the controls unconditionally, without checking
               // bigOperationRunning.
               Thread fader = fadeButtons(false);
               fader.start();
               try
                  {
                  fader.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }

            if (customCommandBuffer == null)
               customCommandBuffer = new StringBuilder();
  
            // Missing operands are passed as null: "fastboot devices" gives ("devices", null,
            // null) and "fastboot getvar all" gives ("getvar", "all", null).
            Thread worker = new Thread(new WorkerThread(commands[1], commands.length > 2 ? commands[2] : null,
                                                 commands.length > 3 ? commands[3] : null,
                                                 WorkerThread.OperationEnum.CUSTOMCOMMAND));
            // Span 60000, the limit that the tab's note presents as 60 seconds.
            Thread timer = new Thread(new TimerThread(worker, 60000));

            timer.setDaemon(true);
            timer.start();
            worker.start();
            worker.join();
            // On success the whole buffer is logged in one call.
            if (operationSuccessFul)
               {
               operationSuccessFul = false;
               appendToLog(customCommandBuffer.toString());
               }
            else
               appendToLog("An unknown error has occurred while executing the custom command and the attempt has timed out!");
            }
            catch (Exception e)
               {
               System.out.println(e.getMessage());
               appendToLog("An unknown error has occurred while executing the custom command and the attempt has timed out!");
               }
            finally
            {
            // Placed in finally, so the getvar fields and the controls are reset even when the
            // worker throws.
            getVarReturnValue = false;
            getVarStringValue = "";
            Thread faderClose = fadeButtons(true);
            faderClose.start();
               try
               {
               faderClose.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            }
         }});
   return customCommandThread;
   }


/**
 * Builds, without starting, the thread that converts bmpPath through ConverterThread under a
 * timer. On success the splash file becomes the converted copy and flashing is enabled.
 */
private Thread convertBMPWorker(File bmpPath)
   {
      Thread convertThread = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               Thread fader = fadeButtons(false);
               fader.start();
               try
                  {
                  fader.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }

               if (customCommandBuffer == null)
                  customCommandBuffer = new StringBuilder();
  
               Thread worker = new Thread(new ConverterThread(bmpPath));
               // Span 120000 for the conversion.
               Thread timer = new Thread(new TimerThread(worker, 120000));
               timer.setDaemon(true);
               timer.start();
               worker.start();
               worker.join();
               if (operationSuccessFul)
                  {
                  operationSuccessFul = false;
                  appendToLog("Convert successful - flashing is enabled\n" +
                              "The converted image can be found in same directory as source");
                  // splashFile now points at the source path with ".nb" appended, so "logo.bmp"
                  // becomes "logo.bmp.nb" in the same folder, a name the chooser filter accepts.
                  splashFile = new File(splashFile.getAbsolutePath()  + ".nb");
                  splashLabel.setText(splashFile.getName());
                  flashSplashBTN.setEnabled(true);
                  bmpConverterBTN.setVisible(false);
                  }
               else
                  appendToLog("An unknown error has occurred while executing the custom command and the attempt has timed out!");
               }
               catch (Exception e)
               {
               System.out.println(e.getMessage());
               appendToLog("An unknown error has occurred while executing the custom command and the attempt has timed out!");
               }
               finally
               {
               // fadeButtons(true) would put flashSplashBTN back to its disabled state from before
               // the conversion. The current state is saved here and reapplied after the restore,
               // so a successful conversion keeps flashing enabled.
               boolean flashSplashBTNenabled = flashSplashBTN.isEnabled();
               Thread faderClose = fadeButtons(true);
               faderClose.start();
               try
                  {
                  faderClose.join();
               }
               catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               flashSplashBTN.setEnabled(flashSplashBTNenabled);
               }
            }});
   return convertThread;
   }


/**
 * Flashes radio, hboot and recovery in that order on a background thread, each only after the
 * previous step succeeded, then optionally wipes. The log names the step that failed.
 */
private void flashAllFiles()
   {
   (new Thread(new Runnable()
      {
         @Override
         public void run()
            {
            // Set before the controls are saved, so every chained flashWorker and wipeSystem skips
            // its own save and restore.
            bigOperationRunning = true;
            Thread fader = fadeButtons(false);
            fader.start();
            try
               {
               fader.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }

            appendToLog("-----------------------------------");
            appendToLog("STARTING FLASH OF CUSTOM FILES");
            Thread radioThread = flashWorker("radio", customRadioFile, 120000);
            radioThread.start();
               try
               {
               radioThread.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            // flashReturnValue holds the result of the joined radio flash. It is cleared before
            // the next step, so that step's result is read fresh.
            if (flashReturnValue)
               {
               flashReturnValue = false;
               Thread splThread = flashWorker("hboot", customSPLFile, 60000);
               splThread.start();
               try
                  {
                  splThread.join();
               }
               catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               if (flashReturnValue)
                  {
                  flashReturnValue = false;
                  Thread rec = flashWorker("recovery", customRecoveryFile, 60000);
                  rec.start();
                  try
                  {
                  rec.join();
                  }
                  catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  if (flashReturnValue)
                     {
                     flashReturnValue = false;
                     // The wipe runs only when the checkbox is ticked and only after all three
                     // flashes succeeded. A failed wipe is reported as a wipe failure although the
                     // flashes went through.
                     if (wipeSystemCustomCB.isSelected())
                        {
                        Thread wipe = wipeSystem();
                        wipe.start();
                        try
                           {
                           wipe.join();
                           }
                           catch (InterruptedException e)
                           {
                           System.out.println(e.getMessage());
                           }
                        if (wipeReturnValue)
                           {
                           wipeReturnValue = false;
                           appendToLog("FLASHING CUSTOM FILES SUCCESSFUL");
                           }
                        else
                           appendToLog("FLASH OF CUSTOM FILES FAILURE - WIPE FAILURE");
                        }
                     else
                        appendToLog("FLASHING CUSTOM FILES SUCCESSFUL");
                     }
                     else
                        appendToLog("FLASH OF CUSTOM FILES FAILURE - RECOVERY FAILURE");
                  }
               else
                  appendToLog("FLASH OF CUSTOM FILES FAILURE - Hboot/SPL FAILURE");
            }
            else
               appendToLog("FLASH OF CUSTOM FILES FAILURE - RADIO FAILURE");

            // Cleared before the restore, so later single operations manage their own controls
            // again.
            bigOperationRunning = false;
            Thread fader2 = fadeButtons(true);
            fader2.start();
               try
               {
               fader2.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            }
      })).start();
   }

/**
 * Restores a Nandroid backup by flashing boot, system and userdata in that order on a background
 * thread, stopping at the first failure and naming it in the log.
 */
private void flashNandroid()
   {
   (new Thread(new Runnable()
      {

         @Override
         public void run()
            {
            bigOperationRunning = true;
            Thread fader = fadeButtons(false);
            fader.start();
               try
               {
               fader.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }

            appendToLog("-----------------------------------");
            appendToLog("STARTING FLASH OF NANDROID FILES");
            // These spans differ from the single buttons: boot uses 45000 instead of 60000, and
            // system and userdata use 180000 instead of 120000.
            Thread bootThread = flashWorker("boot", nandroidBootFile, 45000);
            bootThread.start();
               try
               {
               bootThread.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            // Same pattern as flashAllFiles: each step runs only if the joined flash set
            // flashReturnValue, which is cleared before the next step.
            if (flashReturnValue)
               {
               flashReturnValue = false;
               Thread systemThread = flashWorker("system", nandroidSystemFile, 180000);
               systemThread.start();
                  try
                  {
                  systemThread.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               if (flashReturnValue)
                  {
                  flashReturnValue = false;
                  Thread dataThread = flashWorker("userdata", nandroidDataFile, 180000);
                  dataThread.start();
                  try
                  {
                  dataThread.join();
                  }
                  catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  if (flashReturnValue)
                     {
                     flashReturnValue = false;
                     appendToLog("FLASHING NANDROID FILES SUCCESSFUL");
                     }
                  else
                     appendToLog("FLASH OF OLD FILES FAILURE - \"DATA\" FAILURE");
                  }
                else
                   appendToLog("FLASH OF NANDROID FILES FAILURE - \"SYSTEM\" FAILURE");
            }
            else
               appendToLog("FLASH OF NANDROID FILES FAILURE - \"BOOT\" FAILURE");

            bigOperationRunning = false;
            Thread fader2 = fadeButtons(true);
            fader2.start();
               try
               {
               fader2.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            }
      })).start();
   }


/**
 * Builds, without starting, a thread that flashes one file to the named partition and logs success
 * or failure. It records the outcome in flashReturnValue, which the chains read after joining.
 * Outside a multi-step job it disables the controls first and restores them in finally.
 */
private Thread flashWorker(final String partition, final File file, final int timeSpan)
   {
      Thread flashThread = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(false);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                     catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  }
               appendToLog("Flashing \"" + partition + "\" - PLEASE WAIT");
                  // A null file makes getAbsolutePath throw here. The exception is printed,
                  // flashReturnValue becomes false and nothing is added to the log.
                  Thread worker = new Thread(new WorkerThread("flash", partition, file.getAbsolutePath(),
                                                       WorkerThread.OperationEnum.FLASH));
                  // A daemon timer with the caller's span starts before the worker, and this
                  // thread then waits for the worker.
                  Thread timer = new Thread(new TimerThread(worker, timeSpan));
               timer.setDaemon(true);
               timer.start();
               worker.start();
               worker.join();
               // A package flash counts as done without checking the worker's result, and its flag
               // is cleared here so the next flash is judged normally.
               if (operationSuccessFul || zipFlashOperation)
                  {
                  if (zipFlashOperation)
                     {
                     appendToLog("Status of zip flash can only be seen on the \"Actual-Output\" tab!");
                     zipFlashOperation = false;
                     }
                  else
                     appendToLog("\"" + partition + "\" flash SUCCESSFUL");
                  // Cleared after a success so it cannot satisfy the next check.
                  operationSuccessFul = false;
                  flashReturnValue = true;
                  }
               else
                  {
                  appendToLog("\"" + partition + "\" flash FAILURE");
                  flashReturnValue = false;
                  }
               }
               catch (Exception e)
               {
               System.out.println(e.getMessage());
               flashReturnValue = false;
               }
            finally
            {
            // The restore mirrors the disable above: it is skipped during a multi-step job, whose
            // own thread restores the controls at the end.
            if (!bigOperationRunning)
               {
               Thread fader = fadeButtons(true);
               fader.start();
               try
                  {
                  fader.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            }
         }});
   return flashThread;
   }

/**
 * Erases each checked partition on a background thread, one after another, with the controls
 * disabled for the whole run. The order is boot, system, cache, recovery, userdata, hboot, radio,
 * whatever the layout of the boxes.
 */
private void erasePartitions()
   {
   (new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            // Records only whether any box was checked, not whether an erase succeeded;
            // erasePartitionWorker logs each partition's result.
            boolean erasedSomething = false;
            bigOperationRunning = true;
            Thread fader = fadeButtons(false);
            fader.start();
               try
               {
               fader.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }

            appendToLog("-----------------------------------");
            appendToLog("STARTING ERASE OF PARTITION(S)");
            // Each checked box starts one erase thread and waits for it, so only one erase command
            // runs at a time.
            if (bootCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("boot");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (systemCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("system");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (cacheCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("cache");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (recoveryCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("recovery");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (userdataCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("userdata");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            // The hboot/SPL box erases the partition named "hboot".
            if (splCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("hboot");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (radioCB.isSelected())
               {
               erasedSomething = true;
               Thread eraseWorker = erasePartitionWorker("radio");
               eraseWorker.start();
               try
                  {
                  eraseWorker.join();
                  }
                  catch (Exception e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            if (erasedSomething)
               appendToLog("FINISHED ERASING PARTITION(S)");
            else
               appendToLog("FINISHED ERASING PARTITION(S) - NO PARTITIONS WERE SELECTED");

            // Cleared before the restore, so later single operations manage their own controls
            // again.
            bigOperationRunning = false;
            Thread fader2 = fadeButtons(true);
            fader2.start();
               try
               {
               fader2.join();
               }
               catch (InterruptedException e)
               {
               System.out.println(e.getMessage());
               }
            }
      })).start();
   }


/**
 * Builds, without starting, the thread that erases one partition and logs the result. It never
 * touches the controls; erasePartitions, its caller, keeps them disabled for the whole run.
 */
private Thread erasePartitionWorker(final String partition)
   {
      Thread eraseWorkerThread = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               appendToLog("Erasing partition \"" + partition + "\" - PLEASE WAIT");

               Thread worker = new Thread(new WorkerThread("erase", partition, WorkerThread.OperationEnum.ERASE));
               // Span 30000 for one erase.
               Thread timer = new Thread(new TimerThread(worker, 30000));
               timer.setDaemon(true);
               timer.start();
               worker.start();
               worker.join();
               if (operationSuccessFul)
                  {
                  appendToLog(partition + " erased SUCCESSFULLY");
                  operationSuccessFul = false;
                  }
               else
                  appendToLog(partition + " erased FAILURE");

               // Pauses 375 ms after each erase. Because the caller joins this thread, the pause
               // also delays the next erase.
               Thread.sleep(375);
               }
               catch (Exception e)
               {
               System.out.println(e.getMessage());
               }
            }
         });
   return eraseWorkerThread;
   }

/**
 * Builds, without starting, the thread that runs an erase of "system" with the extra operand "-w".
 * flashAllFiles joins it and reads wipeReturnValue, which every path here sets. Outside a
 * multi-step job it would disable and restore the controls itself.
 */
private Thread wipeSystem()
   {
      Thread wipe = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(false);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                     catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
               }

            appendToLog("Wiping device - PLEASE WAIT");

            // The ERASE worker gets "system" and "-w" as its two operands.
            Thread worker = new Thread(new WorkerThread("erase", "system", "-w",
                                                 WorkerThread.OperationEnum.ERASE));
            Thread timer = new Thread(new TimerThread(worker, 30000));
            timer.setDaemon(true);
            timer.start();
            worker.start();
            worker.join();
            if (operationSuccessFul)
                  {
                  appendToLog("Device wipe SUCCESSFUL");
                  operationSuccessFul = false;
                wipeReturnValue = true;
                }
            else
                  {
                  appendToLog("Device wipe FAILURE");
                  wipeReturnValue = false;
                  }
            }
            catch (Exception e)
               {
               System.out.println(e.getMessage());
               wipeReturnValue = false;
               }
         finally
         {
         if (!bigOperationRunning)
               {
               Thread fader = fadeButtons(true);
               fader.start();
               try
                  {
                  fader.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            }
      }
      });
   return wipe;
}


/**
 * Builds, without starting, the thread that sends "oem" with "powerdown" to the device and logs
 * whether the worker reported success. Nothing else reads the outcome.
 */
private Thread shutDown()
   {
      Thread shutDownThread = new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(false);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                     catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  }
               appendToLog("-----------------------------------");
               appendToLog("Shutting down the device - PLEASE WAIT");

               Thread worker = new Thread(new WorkerThread("oem", "powerdown", WorkerThread.OperationEnum.SHUTDOWN));
               // Span 30000 for the power-down command.
               Thread timer = new Thread(new TimerThread(worker, 30000));
               timer.setDaemon(true);
               timer.start();
               worker.start();
               worker.join();
               if (operationSuccessFul)
                  {
                  appendToLog("Device shutdown SUCCESSFUL");
                  operationSuccessFul = false;
                  }
               else
                  {
                  appendToLog("Device shutdown FAILURE");
                  }
               }
               catch (Exception e)
               {
               System.out.println(e.getMessage());
               }
               finally
               {
            if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(true);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                  catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  }
               }
            }
      });
  return shutDownThread;
   }


/**
 * Lists connected devices by running "fastboot devices" directly through ProcessBuilder rather
 * than through WorkerThread. A second thread reads the process output while this thread waits for
 * the process, and errors are shown in a dialog parented to the frame.
 */
private void checkConAction(final boolean printToLog)
   {
   // Captured so the anonymous classes can pass the frame as the dialog parent.
   final MainFrame frame = this;
   (new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            if (!bigOperationRunning)
               {
               Thread fader = fadeButtons(false);
               fader.start();
               try
                  {
                  fader. join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            try
               {
               ProcessBuilder pb = new ProcessBuilder(fastbootPath, "devices");
               // Merges the error stream into the output, so the one reader below sees both.
               pb.redirectErrorStream(true);
               final Process p = pb.start();
               Thread monitor = new Thread(new Runnable()
                  {
                  @Override
                  public void run()
                     {
                     BufferedReader br = null;
                     boolean nothingDetected = true;
                     try
                        {
                        if (printToLog)
                           appendToLog("-----------------------------------");
                        br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        String s = null;
                        // Every output line counts as a device. Its first whitespace-separated
                        // word is logged with " Connected", so "ABC123\tfastboot" is logged as
                        // "ABC123 Connected".
                        while ((s = br.readLine()) != null)
                           {
                           if (printToLog)
                              appendToLog(s.split("\\s+")[0] + " Connected");
                           nothingDetected = false;
                           }
                        // No lines at all means no device. With printToLog false, nothing is
                        // logged in either case.
                        if (nothingDetected)
                           {
                           if (printToLog)
                              appendToLog("No fastboot device connected");
                           }
                        }
                     catch (Exception e)
                        {
                        JOptionPane.showMessageDialog(frame, e.getMessage(), "Exception caught", JOptionPane.ERROR_MESSAGE);
                        }
                     finally
                     {
                     // The reader is closed in finally, and any failure while closing is ignored.
                     try
                        {
                        if (br != null)
                           br.close();
                     }
                     catch (Exception e)
                        {
                        }
                     }
                  }
               });
               monitor.start();
               p.waitFor();
               }
            catch (Exception e)
               {
               JOptionPane.showMessageDialog(frame, e.getMessage(), "Exception caught", JOptionPane.ERROR_MESSAGE);
               }
            finally
            {
            if (!bigOperationRunning)
               {
               Thread fader = fadeButtons(true);
               fader.start();
               try
               {
               fader.join();
                  }
                  catch (InterruptedException e)
                  {
                  System.out.println(e.getMessage());
                  }
               }
            }
         }})).start();
   }

/**
 * Restarts the device on a background thread using the command held in bootOption. The log shows
 * the outcome and rebootReturnValue records it.
 */
private boolean rebootDevice()
   {
   final MainFrame f = this;
   (new Thread(new Runnable()
         {
         @Override
         public void run()
            {
            try
               {
               if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(false);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                     catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  }
               appendToLog("-----------------------------------");
               appendToLog("Rebooting device");

               // Single-argument WorkerThread: only the command name from bootOption is passed.
               Thread worker = new Thread(new WorkerThread(bootOption));
               // Span 30000 for the reboot.
               Thread timer = new Thread(new TimerThread(worker, 30000));
               timer.setDaemon(true);
               timer.start();
               worker.start();
               worker.join();

               if (operationSuccessFul)
                  {
                  appendToLog("Reboot SUCCESSFUL");
                  operationSuccessFul = false;
                  rebootReturnValue = true;
                  }
               else
                  {
                  appendToLog("Reboot FAILED");
                  rebootReturnValue = false;
                  }
               }
               catch (Exception e)
               {
               JOptionPane.showMessageDialog(f, e.getMessage(), "Exception caught", JOptionPane.ERROR_MESSAGE);
               rebootReturnValue = false;
               }
               finally
               {
               if (!bigOperationRunning)
                  {
                  Thread fader = fadeButtons(true);
                  fader.start();
                  try
                     {
                     fader.join();
                     }
                  catch (InterruptedException e)
                     {
                     System.out.println(e.getMessage());
                     }
                  }
               }}})).start();
   return rebootReturnValue;
   }



/**
 * Fixes the OS-specific names in fastbootPath and converterPath, then makes sure the Tools folder
 * holds the binaries, writing them from bundled resources when something is missing. It returns
 * false, after starting a thread that disables the controls, when the OS is not recognised or any
 * step throws.
 */
private boolean checkForToolsFolder()
   {
   try
      {
      File path = new File(toolsDir);
      String opSys = "";

      // The suffixes are appended to the static paths, so this must run once. Windows gives
      // "fastboot.exe" and "nbimg.exe", Linux "fastboot.asc" and "nbimgLinux", and Mac
      // "fastboot-mac" and "nbimgMac".
      if (Main.os == Main.OSEnum.windows)
         {
         fastbootPath += ".exe";
         converterPath += ".exe";
         appendToLog("Operating system: Windows");
         opSys = "Windows";
         }
      else if (Main.os == Main.OSEnum.linux)
         {
         fastbootPath += ".asc";
         converterPath += "Linux";
         appendToLog("Operating system: Linux");
         opSys = "Linux";
         }
      else if (Main.os == Main.OSEnum.mac) 
         {
         fastbootPath += "-mac";
         converterPath += "Mac";
         appendToLog("Operating system: Mac");
         opSys = "Mac";
         }
      else
         {
         appendToLog("Operating system: UNKNOWN");
         // The disable thread is started but not joined, and the method returns at once.
         fadeButtons(false).start();
         return false;
         }

      // Any missing piece leads to createFastbootFiles, which writes every tool for this OS again,
      // not just the missing one. The folder itself is created only when it is absent.
      if (path.exists())
         {
         appendToLog("Tools folder found");
         if (new File(fastbootPath).exists())
            {
            if (Main.os == Main.OSEnum.windows)
               {
               // On Windows the DLL next to the binary is checked as well.
               File dllPath = new File(toolsDir + pathSep + "AdbWinApi.dll");
               if (!dllPath.exists())
                  {
                  createFastbootFiles(false, path);
                  appendToLog("fastboot dll created");
                  }
               }
            File converter = new File(converterPath);
            if (!converter.exists())
               {
               createFastbootFiles(false, path);
               appendToLog("nbimg created");
               }
            appendToLog(opSys + " fastboot tools found");
            }
         else
            {
            createFastbootFiles(false, path);
            appendToLog("Fastboot file(s) created");
            }
         }
      else
         {
         createFastbootFiles(true, path);
         appendToLog("Tools folder and fastboot file(s) created");
         }
      }
      catch (Exception e)
         {
         // The exception text, such as the permissions message from createFastbootFiles, goes to
         // the log.
         appendToLog(e.getMessage());
         fadeButtons(false).start();
         return false;
         }
      return true;
   }



/**
 * Writes the bundled tool binaries for the detected OS into the Tools folder, creating the folder
 * first when createDir is true. On Linux and Mac it then makes both binaries executable, readable
 * and writable for every user.
 */
private void createFastbootFiles(boolean createDir, File path) throws Exception
   {
   if (createDir)
      {
      // mkdir creates only the last path element, so the working directory must already exist.
      if (!path.mkdir())
         throw new Exception("Tools folder missing and could not be created - Please make sure you have write permissions");
      }
   if (Main.os == Main.OSEnum.windows)
      {
      // The resource paths are absolute on the classpath, under "/Tools/", and the targets are the
      // suffixed paths set by checkForToolsFolder.
      createFastbootFilesWorker("/Tools/fastboot.exe", fastbootPath);
      createFastbootFilesWorker("/Tools/AdbWinApi.dll", path + pathSep + "AdbWinApi.dll");
      createFastbootFilesWorker("/Tools/nbimg.exe", converterPath);
      }
   else
      {
      if (Main.os == Main.OSEnum.linux)
         {
         createFastbootFilesWorker("/Tools/fastboot.asc", fastbootPath);
         createFastbootFilesWorker("/Tools/nbimgLinux", converterPath);
         }
      else if (Main.os == Main.OSEnum.mac) 
         {
         createFastbootFilesWorker("/Tools/fastboot-mac", fastbootPath);
         createFastbootFilesWorker("/Tools/nbimgMac", converterPath);
         }
      File file = new File(fastbootPath);
      // The second argument false applies each permission to all users rather than only the owner;
      // the boolean results are ignored.
      file.setExecutable(true, false);
      file.setReadable(true, false);
      file.setWritable(true, false);
      file = new File(converterPath);
      file.setExecutable(true, false);
      file.setReadable(true, false);
      file.setWritable(true, false);
      }
   }

/**
 * Copies the classpath resource named by from into the file at to, one byte at a time through
 * buffered streams. Any failure, including a resource the class loader cannot find, becomes one
 * exception with a permissions message. Both streams are closed in finally, and an error while
 * closing reaches the caller unchanged.
 */
private void createFastbootFilesWorker(String from, String to) throws Exception
   {
   BufferedInputStream buffIn = null;
   BufferedOutputStream buffOut = null;
   try
      {
   int bytesRead = 0;
      buffIn = new BufferedInputStream(this.getClass().getResourceAsStream(from));
      buffOut = new BufferedOutputStream(new FileOutputStream(to));
      // read returns one byte as 0 to 255, or -1 at the end of the stream, which ends the loop.
      while ((bytesRead = buffIn.read()) != -1)
         buffOut.write(bytesRead);
      // Flushed inside the try, so a failed final write is turned into the permissions exception
      // instead of surfacing from close.
      buffOut.flush();
   }
   catch (Exception e)
      {
      throw new Exception("Fastboot files could not be created - make sure you have write permissions");
      }
   finally
   {
   if (buffIn != null)
         buffIn.close();
      if (buffOut != null)
         buffOut.close();
   }
}
/**
 * Presets the Nandroid images from the Nandroid folder under the working directory by name.
 * checkRestoreOption then enables the restore button when all three are found.
 */
private void checkNandroidFolder()
   {
   // Reset first, so files found by an earlier scan do not count.
   nandroidBootFile = null;
   nandroidDataFile = null;
   nandroidSystemFile = null;
   File imgPaths = new File(Main.workingDir + pathSep + "Nandroid");
   if (imgPaths.exists())
      {
      appendToLog("Nandroid folder found");
      File[] files = imgPaths.listFiles();
      // Matching is by substring of the lower-cased name, tested for boot, then data, then system,
      // so "boot_system.img" counts as boot only. When several files match the same kind the last
      // one listed wins, and listFiles gives no fixed order.
      for (File file : files)
         {
         String name = file.getName().toLowerCase();
         if (name.contains("boot"))
            {
            appendToLog("Nandroid \"boot\" file found");
            nandroidBootFile = file;
            bootLabel.setText(file.getName());
            flashBootBTN.setEnabled(true);
            }
         else if (name.contains("data"))
            {
            appendToLog("Nandroid \"data\" file found");
            nandroidDataFile = file;
            dataLabel.setText(file.getName());
            flashDataBTN.setEnabled(true);
            }
         else if (name.contains("system"))
            {
            appendToLog("Nandroid \"system\" file found");
            nandroidSystemFile = file;
            systemLabel.setText(file.getName());
            flashSystemBTN.setEnabled(true);
            }
         }
      checkRestoreOption();
      // This line is logged whenever any of the three files is missing, including when none was
      // found.
      if (!restoreNandroidBTN.isEnabled())
         appendToLog("Some or no nandroid files were found - \"Restore\" button disabled");
      }
   else
      appendToLog("No Nandroid folder was not found - \"Restore\" button disabled");
   }

/**
 * Presets the radio, hboot and recovery images from the IMGFiles folder under the working
 * directory, matching lower-cased names by substring in that order. It then checks whether
 * flash-all can be enabled.
 */
private void checkForIMGFolder()
   {
   File imgPaths = new File(Main.workingDir + pathSep + "IMGFiles");
   if (imgPaths.exists())
      {
      appendToLog("IMGFiles folder found");
      File[] files = imgPaths.listFiles();
      for (File file : files)
         {
         String name = file.getName().toLowerCase();
         if (name.contains("radio"))
            {
            appendToLog(name + " found");
            customRadioFile = file;
            // The label shows the lower-cased name, whereas the chooser handlers show the name as
            // it is.
            radioLabel.setText(name);
            flashRadioBTN.setEnabled(true);
            }
         else if (name.contains("hboot"))
            {
            appendToLog(name + " found");
            customSPLFile = file;
            splLabel.setText(name);
            flashSPLBTN.setEnabled(true);
            }
         else if (name.contains("recovery"))
            {
            appendToLog(name + " found");
            customRecoveryFile = file;
            recoveryLabel.setText(name);
            flashRecoveryBTN.setEnabled(true);
            }
         }
      checkFlashAllOption();
      }
   else
      appendToLog("The folder containing the IMG files was not found");
   }

/**
 * Enables the restore button once the boot, system and userdata files are all set. It never
 * disables the button, and the enabled check makes the log line appear only on the first enable.
 */
private void checkRestoreOption()
   {
   if (null != nandroidBootFile && null != nandroidDataFile && null != nandroidSystemFile && !restoreNandroidBTN.isEnabled())
      {
      appendToLog("All nandroid files set - Restore button enabled");
      restoreNandroidBTN.setEnabled(true);
      }
   }

/**
 * Enables flash-all and the wipe checkbox when radio, hboot and recovery are all set. There is no
 * enabled check, so every call with all three set logs the message again, for example after
 * picking a new radio file.
 */
private void checkFlashAllOption()
   {
   if (null != customRadioFile && null != customSPLFile && null != customRecoveryFile)
      {
      flashAllBTN.setEnabled(true);
      wipeSystemCustomCB.setEnabled(true);
      appendToLog("Hboot, radio & recovery files set - FlashAll button enabled");
      }
   }

/**
 * Builds, without starting, a thread that either saves and disables the 37 controls (enable false)
 * or puts back the saved states (enable true). Callers start it and join it before going on, so
 * the controls are in the new state before any command runs. Calls must alternate false then true,
 * because a second false would save the all-disabled states over the real ones. The reboot radio
 * buttons and the converter button are not in the set and keep their state.
 */
private Thread fadeButtons(final boolean enable)
   {
   final MainFrame f = this;
   Thread fader = new Thread(new Runnable()
      {
      @Override
      public void run()
         {
         if (enable)
            {
            checkConBTN.setEnabled(faderArray[0]);
            flashAllBTN.setEnabled(faderArray[1]);
            flashSplashBTN.setEnabled(faderArray[2]);
            splashFileChooserBTN.setEnabled(faderArray[3]);
            flashRadioBTN.setEnabled(faderArray[4]);
            flashRecoveryBTN.setEnabled(faderArray[5]);
            flashSPLBTN.setEnabled(faderArray[6]);
            flashBootBTN.setEnabled(faderArray[7]);
            clearTextBTN.setEnabled(faderArray[8]);
            radioFileChooserBTN.setEnabled(faderArray[9]);
            rebootDeviceBTN.setEnabled(faderArray[10]);
            recoveryFileChooserBTN.setEnabled(faderArray[11]);
            splFileChooserBTN.setEnabled(faderArray[12]);
            wipeSystemCustomCB.setEnabled(faderArray[13]);
            clearAcOutBTN.setEnabled(faderArray[14]);
            shutdownBTN.setEnabled(faderArray[15]);
            erasePartitionsBTN.setEnabled(faderArray[16]);
            bootFileChooserBTN.setEnabled(faderArray[17]);
            dataFileChooserBTN.setEnabled(faderArray[18]);
            systemFileChooserBTN.setEnabled(faderArray[19]);
            restoreNandroidBTN.setEnabled(faderArray[20]);
            bootCB.setEnabled(faderArray[21]);
            systemCB.setEnabled(faderArray[22]);
            recoveryCB.setEnabled(faderArray[23]);
            userdataCB.setEnabled(faderArray[24]);
            cacheCB.setEnabled(faderArray[25]);
            flashDataBTN.setEnabled(faderArray[26]);
            flashSystemBTN.setEnabled(faderArray[27]);
            radioCB.setEnabled(faderArray[28]);
            splCB.setEnabled(faderArray[29]);
            printDeviceInfoBTN.setEnabled(faderArray[30]);
            flashZipBTN.setEnabled(faderArray[31]);
            zipFileChooserBTN.setEnabled(faderArray[32]);
            kernelFileChooserBTN.setEnabled(faderArray[33]);
            flashKernelBTN.setEnabled(faderArray[34]);
            customCommandBTN.setEnabled(faderArray[35]);
            customCommandTextField.setEnabled(faderArray[36]);
            }
         else
            {
            // Every state is saved before any control is disabled, so the restore brings back what
            // the user last saw.
            faderArray[0] = checkConBTN.isEnabled();
            faderArray[1] = flashAllBTN.isEnabled();
            faderArray[2] = flashSplashBTN.isEnabled();
            faderArray[3] = splashFileChooserBTN.isEnabled();
            faderArray[4] = flashRadioBTN.isEnabled();
            faderArray[5] = flashRecoveryBTN.isEnabled();
            faderArray[6] = flashSPLBTN.isEnabled();
            faderArray[7] = flashBootBTN.isEnabled();
            faderArray[8] = clearTextBTN.isEnabled();
            faderArray[9] = radioFileChooserBTN.isEnabled();
            faderArray[10] = rebootDeviceBTN.isEnabled();
            faderArray[11] = recoveryFileChooserBTN.isEnabled();
            faderArray[12] = splFileChooserBTN.isEnabled();
            faderArray[13] = wipeSystemCustomCB.isEnabled();
            faderArray[14] = clearAcOutBTN.isEnabled();
            faderArray[15] = shutdownBTN.isEnabled();
            faderArray[16] = erasePartitionsBTN.isEnabled();
            faderArray[17] = bootFileChooserBTN.isEnabled();
            faderArray[18] = dataFileChooserBTN.isEnabled();
            faderArray[19] = systemFileChooserBTN.isEnabled();
            faderArray[20] = restoreNandroidBTN.isEnabled();
            faderArray[21] = bootCB.isEnabled();
            faderArray[22] = systemCB.isEnabled();
            faderArray[23] = recoveryCB.isEnabled();
            faderArray[24] = userdataCB.isEnabled();
            faderArray[25] = cacheCB.isEnabled();
            faderArray[26] = flashDataBTN.isEnabled();
            faderArray[27] = flashSystemBTN.isEnabled();
            faderArray[28] = radioCB.isEnabled();
            faderArray[29] = splCB.isEnabled();
            faderArray[30] = printDeviceInfoBTN.isEnabled();
            faderArray[31] = flashZipBTN.isEnabled();
            faderArray[32] = zipFileChooserBTN.isEnabled();
            faderArray[33] = kernelFileChooserBTN.isEnabled();
            faderArray[34] = flashKernelBTN.isEnabled();
            faderArray[35] = customCommandBTN.isEnabled();
            faderArray[36] = customCommandTextField.isEnabled();
           

            checkConBTN.setEnabled(false);
            flashAllBTN.setEnabled(false);
            flashSplashBTN.setEnabled(false);
            splashFileChooserBTN.setEnabled(false);
            flashRadioBTN.setEnabled(false);
            flashRecoveryBTN.setEnabled(false);
            flashSPLBTN.setEnabled(false);
            flashBootBTN.setEnabled(false);
            clearTextBTN.setEnabled(false);
            radioFileChooserBTN.setEnabled(false);
            rebootDeviceBTN.setEnabled(false);
            recoveryFileChooserBTN.setEnabled(false);
            splFileChooserBTN.setEnabled(false);
            wipeSystemCustomCB.setEnabled(false);
            shutdownBTN.setEnabled(false);
            erasePartitionsBTN.setEnabled(false);
            bootFileChooserBTN.setEnabled(false);
            dataFileChooserBTN.setEnabled(false);
            systemFileChooserBTN.setEnabled(false);
            restoreNandroidBTN.setEnabled(false);
            bootCB.setEnabled(false);
            systemCB.setEnabled(false);
            recoveryCB.setEnabled(false);
            userdataCB.setEnabled(false);
            cacheCB.setEnabled(false);
            flashDataBTN.setEnabled(false);
            flashSystemBTN.setEnabled(false);
            radioCB.setEnabled(false);
            splCB.setEnabled(false);
            printDeviceInfoBTN.setEnabled(false);
            zipFileChooserBTN.setEnabled(false);
            flashZipBTN.setEnabled(false);
            clearAcOutBTN.setEnabled(false);
            kernelFileChooserBTN.setEnabled(false);
            flashKernelBTN.setEnabled(false);
            customCommandBTN.setEnabled(false);
            customCommandTextField.setEnabled(false);
            }
         // Repaints the whole frame once after all the changes.
         f.repaint();
         }});
   return fader;
   }

/**
 * Appends the message, a full stop and the platform line separator, so "Tools folder found"
 * becomes "Tools folder found." on its own line. A multi-line message gets the stop only after its
 * last line.
 */
private void appendToLog(String msg)
   {
   log.append(msg + '.' + lineSep);
   log.repaint();
   }

private void setupFileChooser()
   {
   // Starts in the working directory, lists files only and has no all-files entry, so only the
   // filter below decides what is shown.
   fileChooser = new JFileChooser(Main.workingDir);
   fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
   fileChooser.setAcceptAllFileFilterUsed(false);
   fileChooser.setFileFilter(new FileFilter()
      {
      @Override
      public boolean accept(File f)
         {
         // Directories always pass, so the user can navigate into folders.
         if (f.isDirectory()) return true;
         String s = f.getName().toLowerCase();
            // Suffixes are matched on the lower-cased name without a dot. In the default mode
            // "boot.img", "splash.nb0" and "logo.nb" pass. In zip mode only zip and nbh names
            // pass, BMP names pass only during the splash choice, and kernel mode passes
            // everything.
            if (conversion && s.endsWith("bmp")) return true;
         if (!zipFlashOption && (s.endsWith("img") || s.endsWith("nb0") || s.endsWith("nb"))) return true;
         if (zipFlashOption && (s.endsWith("zip") || s.endsWith("nbh"))) return true;
         if (kernelFlashOption) return true;
         return false;
         }

      @Override
      public String getDescription()
         {
         // The same description is shown in every mode, even when the filter admits only some of
         // these types.
         return "IMG,zip,nb0,bmp,nb files";
         }
      });
   }

}
