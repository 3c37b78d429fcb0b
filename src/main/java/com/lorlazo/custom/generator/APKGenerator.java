/*
 * Runs the app build pipeline as shell commands (a Gradle compile, the jiagu step through an
 * external jar, signing or re-signing, and alignment) and reports how each one ends. Each public
 * step method builds a command line and starts it with cmd /c on Windows or sh -c otherwise. It
 * then hands stdout and stderr to printMessage, which reads each stream on its own thread. Those
 * threads scan lines for success and failure markers, feed stderr to a LogParser shared by both
 * threads, and turn lines into progress events through onTaskExecute and onProgress. At the end
 * each thread posts one result per stream to the BuildApkMonitor under the step's name. Step
 * methods return once the threads have started, so results arrive asynchronously.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.CustomManager;
import com.lorlazo.custom.command.BuildApkMonitor;
import com.lorlazo.custom.command.LogParser;
import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.generator.model.CommandResult;
import com.lorlazo.custom.generator.model.EventId;
import com.lorlazo.custom.generator.model.SignConfig;
import com.lorlazo.custom.generator.model.SubEventId;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class APKGenerator {
    /**
     * Matched against the step name, for example "jiaguProd", in onTaskExecute to choose between
     * prod and sandbox sub-event ids.
     */
    private static final String PROD_ENV = "Prod";
    private static final String UAT_ENV = "Uat";

    /**
     * Markers looked for in jiagu tool output, which onTaskExecute uses to advance the upload,
     * jiagu and download sub-steps; BEGIN_UPLOAD and START_JIAGU are tested only as line prefixes.
     */
    private static final String BEGIN_UPLOAD = "上传文件";
    private static final String START_UPLOAD = "开始上传";
    private static final String START_JIAGU = "开始提交加固";
    private static final String JIAGU_SUCCESS = "加固包下载成功";
    // apksigner reads the keystore password from this variable, so it never passes through a shell
    private static final String STORE_PASSWORD_ENV = "SIGN_STORE_PASSWORD";

    /**
     * Copied into every progress event built by onProgress.
     */
    private String mTaskId;
    /**
     * May be null, in which case onProgress drops events; setCallback can replace it at any time.
     */
    private CustomManager.CustomCallback mCallback;
    /**
     * Supplies the keystore path for signApk and reSignApk; generateApk uses its own appConfig
     * argument for the build command instead.
     */
    private AppConfig mAppConfig;

    private boolean mEnableE2ee;
    private String mBuildType;

    /**
     * Counters for Gradle task begin and end lines. Each matching line increments one counter and
     * uses the new value as the COMPILE sub-event id, so the first begin line reports 201. They
     * are never reset, so a second build on the same instance continues counting from where the
     * first stopped.
     */
    private int beginStep = 200;
    private int finishStep = 200;

    public APKGenerator(String taskId, CustomManager.CustomCallback callback, AppConfig appConfig) {
        mTaskId = taskId;
        mCallback = callback;
        mAppConfig = appConfig;
    }

    public void setCallback(CustomManager.CustomCallback callback) {
        mCallback = callback;
    }

    public void setEnableE2ee(boolean enableE2ee) {
        mEnableE2ee = enableE2ee;
    }

    public void setBuildType(String buildType) {
        mBuildType = buildType;
    }

    /**
     * Starts a clean Gradle build in the TV app directory and returns as soon as the output
     * readers are running; the outcome reaches monitor later under the name "build". Any os other
     * than "windows" or "linux" leaves the command array null, so exec throws NullPointerException
     * and the catch reports failure for both streams.
     */
    public void generateApk(String os, CustomFilePathUtil path, AppConfig appConfig, BuildApkMonitor monitor) {

        LogUtil.d("start generateApk for " + os);

        // Announces the compile step with sub-event id 0, before any counted Gradle task events.
        onProgress(EventId.COMPILE, 0, 0, "compile start", CustomManager.Status.start, 0);

        String name = "build";
        StringBuilder commandBuffer = new StringBuilder();
        String[] comand = null;
        // Steps are joined with &&, so a failing clean stops the chain before the build command
        // runs.
        if (os.equals("windows")) {
            commandBuffer.append("cd ").append(path.getTVAppDir()).append(" && ")
                    .append("gradlew clean && ")
                    .append(appConfig.getBuildCommand(os))
                    .append(" && exit");
            comand = new String[]{"cmd", "/c", commandBuffer.toString()};
        } else if (os.equals("linux")) {
            // dos2unix converts CRLF line endings in the wrapper script and chmod sets its execute
            // bit, so ./gradlew can run under sh.
            commandBuffer.append("cd ").append(path.getTVAppDir()).append(" && ")
                    .append("dos2unix gradlew").append(" && ")
                    .append("chmod +x gradlew").append(" && ")
                    .append("./gradlew clean").append(" && ")
                    .append(appConfig.getBuildCommand(os))
                    .append(" && exit");

            comand = new String[]{"sh", "-c", commandBuffer.toString()};
        }

        try {
            // Both pipes are drained by their own reader thread, so neither can fill up and stall
            // the child process.
            Process process = Runtime.getRuntime().exec(comand);
            InputStream in = process.getInputStream();
            InputStream error = process.getErrorStream();
            // One parser is shared by both reader threads. Only stderr lines are fed to it, and
            // each thread reads its error message when its stream ends.
            LogParser logParser = new LogParser(name);
            printMessage(name, CommandResult.TYPE_NORMAL, in, monitor, logParser);
            printMessage(name, CommandResult.TYPE_ERROR, error, monitor, logParser);
        } catch (Exception e) {
            LogUtil.e("generate apk failed", e);
            // Failure is posted for both stream types, matching the pair of results a completed
            // run produces.
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, e.toString());
        }
    }

    /**
     * Runs the jiagu jar on the built APK. env selects the lib path and the command form: 0 uses
     * the ijmApi and strategy form, and any other value uses the form with fixed quoted arguments.
     * The process output is tracked only under nameProd.
     */
    public void jiaguApk(String os, int env, String ijmApi, CustomFilePathUtil path, BuildApkMonitor monitor) {

        LogUtil.d("start jiaguApk for " + os);

        onProgress(EventId.IJM, 0, 0, "ijm start", CustomManager.Status.start, 0);

        String nameProd = "jiaguProd";
        String nameUat = "jiaguUat";
        String libPath = path.getJiaguLibPath(env);
        // A missing or empty lib path fails both the prod and uat names with a normal and an error
        // result each, so both names receive results.
        if (TextUtil.isEmpty(libPath) || !new File(libPath).exists()) {
            LogUtil.e("Jiagu lib path " + libPath + " is unavailable");
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "could not found libPath");
            monitor.updateCommandResult(nameUat, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(nameUat, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "could not found libPath");

            return;
        }

        File apkProdFile = new File(path.getJiaguInputPath());
        // A missing input APK reports failure for the prod name only.
        if (!apkProdFile.exists()) {
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "apk is no exists : prod path = " + path.getJiaguInputPath());
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");

            return;
        }

        //For prodApk
        String jiaguCommandLine;
        if (env == 0) {
            String strategyName = "通用加固策略";

            // The output name is the input APK name without its last extension: "app-release.apk"
            // gives "app-release", "a.b.apk" gives "a.b", and a name with no dot is kept as is.
            String apkName = path.getJiaguApkName();
            if (apkName.contains(".")) {
                apkName = apkName.substring(0, apkName.lastIndexOf("."));
            }

            // -Dfile.encoding sets the default charset of the jar's JVM: UTF-8 here, gbk in the
            // other branch.
            jiaguCommandLine =              "java -Dfile.encoding=UTF-8 "
                    +                        "-jar "+ libPath +" "
                    +                        "-t apk -u "+ ijmApi +" -r admin -w YOUR_IJM_PASSWORD "
                    +                        " -k "+ path.getJiaguInputPath()
                    +                       " -s "+ strategyName
                    +                       " -d "+ path.getJiaguApkDir()
                    +                       " -n "+ apkName;
        } else {
            // Paths in this form are wrapped in double quotes, so they stay single shell words
            // even when they contain spaces.
            jiaguCommandLine =        "java -Dfile.encoding=gbk -jar "
                    +                        libPath +" \""
                    +                        "builder@mail.example\"" +" \""
                    +                        path.getJiaguInputPath() +"\" "
                    +                        "\"" + path.getJiaguOutputPath()+"\" "
                    +                        "\"\" \"458\"";
        }

        // If cd fails, && stops the chain before the jar runs.
        String commondLine = "cd " + path.getTVAppDir() + " && " + jiaguCommandLine + " && exit";

        LogUtil.d("[IJM] commondLine = " + commondLine);
        String[] comand = null;
        try {
            if (os.equals("windows")) {
                comand = new String[]{"cmd", "/c", commondLine};
            } else {
                comand = new String[]{"sh", "-c", commondLine};
            }

            Process process = Runtime.getRuntime().exec(comand);
            InputStream in = process.getInputStream();
            InputStream error = process.getErrorStream();
            // onTaskExecute receives the name "jiaguProd", which contains PROD_ENV, so the prod
            // sub-event ids are reported.
            LogParser logParser = new LogParser(nameProd);
            printMessage(nameProd, CommandResult.TYPE_NORMAL, in, monitor, logParser);
            printMessage(nameProd, CommandResult.TYPE_ERROR, error, monitor, logParser);
        } catch (Exception e) {
            LogUtil.e("jiagu apk failed", e);
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(nameProd, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, e.toString());
        }
    }

    /**
     * Signs the re-sign input APK into the re-sign output path with the signer jar and reports
     * under "resign"; the flow matches signApk apart from the paths and the name.
     */
    public void reSignApk(String os, CustomFilePathUtil pathUtil, SignConfig signFile, BuildApkMonitor monitor, boolean enableIjm) {

        LogUtil.d("start reSignApk for " + os);

        onProgress(EventId.RESIGN, 0, 0, "resign start", CustomManager.Status.start, 0);

        String name = "resign";

        // A null config, an empty key name or an empty store password fails the step before any
        // process starts, with both stream types getting a failure.
        if (signFile == null || TextUtil.isEmpty(signFile.getName()) || TextUtil.isEmpty(signFile.getStorePwd())) {
            LogUtil.e("signFile is invalid");
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "invalid resignFile");

            return;
        }

        String pathLib = pathUtil.getApkSignerLibPath();
        if (TextUtil.isEmpty(pathLib)) {
            LogUtil.e("signer lib path " + pathLib + " is unavailable");
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "could not found pathLib");

            return;
        }

        // 未配置签名文件路径时, 使用工程 keystore 目录下的签名文件
        String signFilePath = mAppConfig.getSignFilePath();
        if (TextUtil.isEmpty(signFilePath)) {
            // For example, project dir /work/app and key name release.jks give
            // /work/app/keystore/release.jks.
            signFilePath = pathUtil.getProjectDir()
                    + File.separator + "keystore" + File.separator + signFile.getName();
        }

        // env: names the variable set on the child process below, so the password is not part of
        // the command line that gets logged.
        String resignCommandLine = "java -jar " + pathLib + " sign --ks " + signFilePath
            + " --ks-pass env:" + STORE_PASSWORD_ENV
            + " --out " + pathUtil.getResignOutputPath()+ " " + pathUtil.getResignInputPath();

        // The echo runs only if the signer exits successfully, and its text is the marker
        // printMessage needs before it reports the stdout result as finished.
        String commondLine = resignCommandLine + "&& echo signed apk finished successfully && exit";

        LogUtil.d("[reSign] commondLine = " + commondLine);
        String[] comand = null;
        try {
            if (os.equals("windows")) {
                comand = new String[]{"cmd", "/c", commondLine};
            } else {
                comand = new String[]{"sh", "-c", commondLine};
            }
            ProcessBuilder builder = new ProcessBuilder(comand);
            // ProcessBuilder's environment starts as a copy of this process's environment; the
            // added entry is seen only by the child shell and what it starts.
            builder.environment().put(STORE_PASSWORD_ENV, signFile.getStorePwd());
            Process process = builder.start();
            InputStream in = process.getInputStream();
            InputStream error = process.getErrorStream();
            LogParser logParser = new LogParser(name);
            printMessage(name, CommandResult.TYPE_NORMAL, in, monitor, logParser);
            printMessage(name, CommandResult.TYPE_ERROR, error, monitor, logParser);
        } catch (Exception e) {
            LogUtil.e("resign apk failed", e);
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, e.toString());
        }
    }

    /**
     * Same flow as reSignApk, but it uses the sign input and output paths and reports under
     * "sign".
     */
    public void signApk(String os, CustomFilePathUtil pathUtil, SignConfig signFile, BuildApkMonitor monitor, boolean enableIjm) {

        LogUtil.d("start signApk for " + os);

        onProgress(EventId.SIGN, 0, 0, "sign start", CustomManager.Status.start, 0);

        String name = "sign";

        if (signFile == null || TextUtil.isEmpty(signFile.getName()) || TextUtil.isEmpty(signFile.getStorePwd())) {
            LogUtil.e("signFile is invalid");
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "invalid signFile");

            return;
        }

        String pathLib = pathUtil.getApkSignerLibPath();
        if (TextUtil.isEmpty(pathLib)) {
            LogUtil.e("signer lib path " + pathLib + " is unavailable");
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "could not found pathLib");

            return;
        }

        // 未配置签名文件路径时, 使用工程 keystore 目录下的签名文件
        String signFilePath = mAppConfig.getSignFilePath();
        // Same default keystore location as in reSignApk, built from the project dir and the key
        // name.
        if (TextUtil.isEmpty(signFilePath)) {
            signFilePath = pathUtil.getProjectDir()
                    + File.separator + "keystore" + File.separator + signFile.getName();
        }

        String signProdCommandLine = "java -jar " + pathLib + " sign --ks " + signFilePath
            + " --ks-pass env:" + STORE_PASSWORD_ENV
            + " --out " + pathUtil.getSignOutputPath()+ " " + pathUtil.getSignInputPath();

        String commondLine = signProdCommandLine + "&& echo signed apk finished successfully && exit";

        LogUtil.d("[Sign] commondLine = " + commondLine);
        String[] comand = null;
        try {
            if (os.equals("windows")) {
                comand = new String[]{"cmd", "/c", commondLine};
            } else {
                comand = new String[]{"sh", "-c", commondLine};
            }
            ProcessBuilder builder = new ProcessBuilder(comand);
            builder.environment().put(STORE_PASSWORD_ENV, signFile.getStorePwd());
            Process process = builder.start();
            InputStream in = process.getInputStream();
            InputStream error = process.getErrorStream();
            LogParser logParser = new LogParser(name);
            printMessage(name, CommandResult.TYPE_NORMAL, in, monitor, logParser);
            printMessage(name, CommandResult.TYPE_ERROR, error, monitor, logParser);
        } catch (Exception e) {
            LogUtil.e("sign apk failed", e);
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, e.toString());
        }
    }

    /**
     * Runs the align tool directly as an executable, not through java -jar. Input comes from
     * getAlignInputPath(enableIjm) and output goes to the align output path; results are reported
     * under "align".
     */
    public void alignApk(String os, CustomFilePathUtil pathUtil, SignConfig signFile, BuildApkMonitor monitor, boolean enableIjm) {

        LogUtil.d("start alignApk for " + os);

        onProgress(EventId.ALIGN, 0, 0, "align start", CustomManager.Status.start, 0);

        String name = "align";
        String pathLib = pathUtil.getApkAlignLibPath();
        if (TextUtil.isEmpty(pathLib)) {
            LogUtil.e("align lib path " + pathLib + " is unavailable");
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, "could not found alignpathLib");
            return;
        }


        // The tool gets "-v" and "4" as separate arguments ahead of the input and output paths.
        String alignCommandLine = pathLib + " " + "-v" + " " + "4" + " " + pathUtil.getAlignInputPath(enableIjm)+ " " + pathUtil.getAlignOutputPath();
        // If the tool exits with failure the echo is skipped, so no success marker appears and the
        // stdout result is reported as failed.
        String commondLine = alignCommandLine + "&& echo align apk finished successfully && exit";

        LogUtil.d("[align] commondLine = " + commondLine);
        String[] comand = null;
        try {
            if (os.equals("windows")) {
                comand = new String[]{"cmd", "/c", commondLine};
            } else {
                comand = new String[]{"sh", "-c", commondLine};
            }
            Process process = Runtime.getRuntime().exec(comand);
            InputStream in = process.getInputStream();
            InputStream error = process.getErrorStream();
            LogParser logParser = new LogParser(name);
            printMessage(name, CommandResult.TYPE_NORMAL, in, monitor, logParser);
            printMessage(name, CommandResult.TYPE_ERROR, error, monitor, logParser);
        } catch (Exception e) {
            LogUtil.e("align apk failed", e);
            monitor.updateCommandResult(name, CommandResult.TYPE_NORMAL, CommandResult.RESULT_FAILED, "");
            monitor.updateCommandResult(name, CommandResult.TYPE_ERROR, CommandResult.RESULT_FAILED, e.toString());
        }
    }

    /**
     * Reads one process stream to its end on a new thread and then posts a single result for
     * (name, type) to monitor. The thread ends only when the stream closes, normally when the
     * process exits.
     */
    private void printMessage(final String name, final int type, final InputStream input, final BuildApkMonitor monitor, final LogParser logParser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Reader reader = null;
                // Both flags latch: isFailed on the first failure marker and lastTaskResult on the
                // first success marker; later lines cannot clear either.
                boolean lastTaskResult = false;
                boolean isFailed = false;

                try {
                    reader = new InputStreamReader(input, "UTF-8");
                    BufferedReader bf = new BufferedReader(reader);
                    String line = null;
                    while ((line = bf.readLine()) != null) {
                        LogUtil.d(line);
                        // Only stderr is fed to the parser, so getErrMsg reflects error-stream
                        // content whichever stream reports it.
                        if (logParser != null && type == CommandResult.TYPE_ERROR) {
                            logParser.parseLog(line);
                        }

                        // Every line from either stream can drive progress events.
                        onTaskExecute(name, line);
                        boolean isSuccess = isSuccessLine(line);
                        isFailed = isFailed || isFailedLine(line);
                        if (isSuccess) {
                            lastTaskResult = true;
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e(e.toString());
                } finally {
                    try {
                        // The stderr result is failed only when a failure marker appeared;
                        // otherwise it is finished, even without a success marker.
                        if (type == CommandResult.TYPE_ERROR) {
                            input.close();
                            String errMsg = logParser == null ? "" : logParser.getErrMsg();
                            if (isFailed) {
                                monitor.updateCommandResult(name, type, CommandResult.RESULT_FAILED, errMsg);
                            } else {
                                monitor.updateCommandResult(name, type, CommandResult.RESULT_FINISHED, "");
                            }
                        } else {
                            // The stdout result needs a positive marker. A failure marker wins;
                            // otherwise a success marker means finished; and output with neither
                            // is failed with the parser's message. For example, a build printing
                            // "BUILD SUCCESSFUL" finishes, while one printing both markers fails.
                            input.close();
                            String errMsg = logParser == null ? "" : logParser.getErrMsg();
                            if (isFailed) {
                                monitor.updateCommandResult(name, type, CommandResult.RESULT_FAILED, errMsg);
                            } else if (lastTaskResult) {
                                monitor.updateCommandResult(name, type, CommandResult.RESULT_FINISHED, "");
                            } else {
                                monitor.updateCommandResult(name, type, CommandResult.RESULT_FAILED, errMsg);
                            }
                        }
                    } catch (IOException e) {
                        LogUtil.e(e.toString());
                    }
                }
            }
        }).start();
    }

    /**
     * Only Gradle's "BUILD FAILED" text counts as a failure marker; the other tools' failures show
     * up as a missing success marker on stdout.
     */
    private boolean isFailedLine(String str) {
        if (str.contains("BUILD FAILED")) {
            return true;
        }

        return false;
    }

    /**
     * Success markers are Gradle's summary, the jiagu tool's text and the echo lines appended to
     * the sign, resign and align commands. The "下载成功" check also matches any line containing
     * JIAGU_SUCCESS.
     */
    private boolean isSuccessLine(String str) {
        if (str.contains("BUILD SUCCESSFUL") || str.contains("enc success") || str.contains("下载成功") || str.contains("signed apk finished successfully") || str.contains("align apk finished successfully")) {
            return true;
        }

        return false;
    }

    /**
     * Turns output lines into progress events according to the step name. It runs on the reader
     * threads, so callbacks arrive off the thread that started the step.
     */
    private void onTaskExecute(final String name, final String line) {
        if (TextUtil.isEmpty(line)) {
            return;
        }

        if (name.equals("build")) {
            // Only lines tagged "[GradleExecute]" that name an "app:" task count. "begin" is
            // tested before "end", so a line containing both counts as a begin.
            if (line.contains("[GradleExecute]") && line.contains("app:")) {
                if (line.contains("begin")) {
                    beginStep++;
                    onProgress(EventId.COMPILE, beginStep, 0, line, CustomManager.Status.start, 0);
                } else if (line.contains("end")) {
                    finishStep++;
                    onProgress(EventId.COMPILE, finishStep, 0, line, CustomManager.Status.finish, 0);
                }
            }
        } else if (name.startsWith("jiagu")) {
            try {
                // The else-if order matters: a line containing START_UPLOAD is handled as an
                // upload start even if it also begins with BEGIN_UPLOAD.
                if (line.contains(START_UPLOAD) && name.contains(PROD_ENV)) {
                    onProgress(EventId.IJM, SubEventId.IJM_TASK_PROD_UPLOAD, 0, line, CustomManager.Status.start, 0);
                } else if (line.contains(START_UPLOAD) && name.contains(UAT_ENV)) {
                    onProgress(EventId.IJM, SubEventId.IJM_TASK_SANDBOX_UPLOAD, 0, line, CustomManager.Status.start, 0);
                } else if (line.startsWith(BEGIN_UPLOAD)) {
                    int subEventId = name.contains(PROD_ENV) ? SubEventId.IJM_TASK_PROD_UPLOAD : SubEventId.IJM_TASK_SANDBOX_UPLOAD;
                    onProgress(EventId.IJM, subEventId, 0, line, CustomManager.Status.finish, 0);

                    subEventId = name.contains(PROD_ENV) ? SubEventId.IJM_TASK_PROD_JIAGU : SubEventId.IJM_TASK_SANDBOX_JIAGU;
                    onProgress(EventId.IJM, subEventId, 0, line, CustomManager.Status.start, 0);
                } else if (line.startsWith(START_JIAGU)) {
                    int subEventId = name.contains(PROD_ENV) ? SubEventId.IJM_TASK_PROD_JIAGU : SubEventId.IJM_TASK_SANDBOX_JIAGU;
                    onProgress(EventId.IJM, subEventId, 0, line, CustomManager.Status.finish, 0);

                    subEventId = name.contains(PROD_ENV) ? SubEventId.IJM_TASK_PROD_DOWNLOAD : SubEventId.IJM_TASK_SANDBOX_DOWNLOAD;
                    onProgress(EventId.IJM, subEventId, 0, line, CustomManager.Status.start, 0);
                } else if (line.contains(JIAGU_SUCCESS)) {
                    int subEventId = name.contains(PROD_ENV) ? SubEventId.IJM_TASK_PROD_DOWNLOAD : SubEventId.IJM_TASK_SANDBOX_DOWNLOAD;
                    onProgress(EventId.IJM, subEventId, 0, line, CustomManager.Status.finish, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the arguments in a Progress event stamped with the task id and the current time; with
     * no callback set the event is dropped. Every call in this class passes 0 for errCode and
     * progress.
     */
    private void onProgress(int eventId, int subEventId, int errCode, String message, int status, int progress) {
        if (mCallback == null) {
            return;
        }

        CustomManager.Progress progressEvent = new CustomManager.Progress();

        progressEvent.taskId = mTaskId;
        progressEvent.eventId = eventId;
        progressEvent.subEventId = subEventId;
        progressEvent.errCode = errCode;
        progressEvent.message = message;
        progressEvent.timestamp = System.currentTimeMillis();
        progressEvent.status = status;
        progressEvent.progress = progress;

        mCallback.onProgress(progressEvent);
    }
}
