/*
 * Tracks the outcome of each APK build stage (build, the prod and UAT jiagu runs, sign, align and
 * resign) as CommandResult objects keyed by stage name. Output handlers feed per-line results in
 * through updateCommandResult. Once a stage's result reports ready, the listener registered for
 * that stage is told whether it succeeded or failed. retry swaps in fresh result objects for the
 * stage being rerun and for later stages, so earlier outcomes are not read again. Map reads and
 * updates share this object's monitor.
 */
package com.lorlazo.custom.command;

import com.lorlazo.custom.CustomManager;
import com.lorlazo.custom.generator.model.CommandResult;

import java.util.HashMap;

public class BuildApkMonitor {
    private CommandResult buildResult = new CommandResult("build");

    private CommandResult jiaguProdResult = new CommandResult("jiaguProd");

    private CommandResult jiaguUatResult = new CommandResult("jiaguUat");

    private CommandResult signResult = new CommandResult("sign");

    private CommandResult alignResult;

    private CommandResult reSignResult = new CommandResult("resign");

    /**
     * Keys match each CommandResult's own name, since onResultNotify finds listeners by
     * commandName while callers find results by these keys.
     */
    private HashMap<String, CommandResult> resultMap;

    /**
     * Keyed by stage name, except that both jiagu stages share the single key "jiagu". A later
     * registration under the same key replaces the earlier one.
     */
    private HashMap<String, ResultUpdateListener> resultListenerMap;

    /**
     * Retry levels: each one resets its own stage and the stages after it.
     */
    public final static int RETRY_TYPE_BUILD = 0;
    public final static int RETRY_TYPE_IJM = 1;
    public final static int RETRY_TYPE_SIGN = 2;
    
    public BuildApkMonitor() {
        alignResult = new CommandResult("align");
        resultMap = new HashMap<String, CommandResult>();

        resultMap.put("build", buildResult);
        resultMap.put("jiaguProd", jiaguProdResult);
        resultMap.put("jiaguUat", jiaguUatResult);
        resultMap.put("sign", signResult);
        resultMap.put("align", alignResult);
        resultMap.put("resign", reSignResult);

        resultListenerMap = new HashMap<String, ResultUpdateListener>();
    }

    public CustomManager.CustomCallback getCustomCallback() {
        return this.customCallback;
    }

    /**
     * Any other type value leaves every result as it was. Listeners are kept, so the same
     * callbacks fire for the rerun. The align and resign entries are put back with their existing
     * objects rather than new ones.
     */
    public void retry(int type) {
        if (type == RETRY_TYPE_BUILD) {
            buildResult = new CommandResult("build");
            jiaguProdResult = new CommandResult("jiaguProd");
            jiaguUatResult = new CommandResult("jiaguUat");
            signResult = new CommandResult("sign");

            resultMap.put("build", buildResult);
            resultMap.put("jiaguProd", jiaguProdResult);
            resultMap.put("jiaguUat", jiaguUatResult);
            resultMap.put("sign", signResult);
            resultMap.put("resign", reSignResult);
            resultMap.put("align", alignResult);

        } else if (type == RETRY_TYPE_IJM) {
            jiaguProdResult = new CommandResult("jiaguProd");
            jiaguUatResult = new CommandResult("jiaguUat");
            signResult = new CommandResult("sign");

            resultMap.put("jiaguProd", jiaguProdResult);
            resultMap.put("jiaguUat", jiaguUatResult);
            resultMap.put("sign", signResult);
            resultMap.put("align", alignResult);

        } else if (type == RETRY_TYPE_SIGN) {
            signResult = new CommandResult("sign");
            resultMap.put("sign", signResult);
        }
    }

    CustomManager.CustomCallback customCallback;

    public void setCustomCallback(CustomManager.CustomCallback callback) {
        this.customCallback = callback;
    }

    public boolean isCommandSuccess(String type) {

        // An unknown stage name counts as not successful.
        synchronized (this) {

            CommandResult result = resultMap.get(type);
            if (result == null)
                return false;
            return result.isSucess();
        }

    }

    public void updateCommandResult(String type, int lineType, int lineResult, String errMsg) {
        // Lines for an unknown stage are dropped. The notify call happens while this object's lock
        // is held, so listener callbacks also run under it.
        synchronized (this) {
            CommandResult result = resultMap.get(type);
            if (result == null)
                return;

            result.updateResult(lineType, lineResult, errMsg);

            if (result.isResultReady())
                onResultNotify(result);
        }
    }

    /**
     * Both jiagu results share one listener registered under "jiagu". Only the prod result decides
     * the outcome, so only the prod result becoming ready notifies it.
     */
    private void onResultNotify(CommandResult result) {

        String type = result.commandName;
        if(type.startsWith("jiagu")) {
            type = "jiagu";
        }
        // A stage with no listener is reported to nobody, but its result stays in the map and can
        // still be read through isCommandSuccess.
        ResultUpdateListener listener = resultListenerMap.get(type);
        if (listener == null)
            return;

        CommandResult jiaguProd, jiaguUat;
        if (type.startsWith("jiagu")) {
            // 处理加固
            jiaguProd = resultMap.get("jiaguProd");
            jiaguUat = resultMap.get("jiaguUat");
            if (result == jiaguProd) {
                boolean isSuccess = jiaguProd.isSucess();
                if (isSuccess)
                    listener.onResultSuccess();
                else
                    listener.onResultFailed(result.getErrMsg());
            }

        } else {
            boolean isSuccess = result.isSucess();
            if (isSuccess)
                listener.onResultSuccess();
            else
                listener.onResultFailed(result.getErrMsg());
        }

    }

    /**
     * Register under "jiagu" for either jiagu stage, because a listener stored under "jiaguProd"
     * or "jiaguUat" is never looked up.
     */
    public void registerResultUpdateListener(String type, ResultUpdateListener listener) {
        resultListenerMap.put(type, listener);
    }

    public interface ResultUpdateListener {
        public void onResultSuccess();

        public void onResultFailed(String errMsg);
    }

}
