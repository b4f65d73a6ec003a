/*
 * Every instance gets a new EBAService and passes the method names, arguments and target unchanged
 * to the parent executor.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import tr.gov.mirorio.hesap.ServiceExecutor;

/**
 * Runs a request method of {@link EBAService}, named by a string resource, in the background, and hands the body
 * it returns to the named response method on the main thread, which passes the parsed answer to the target screen.
 * The executor core is the web shell's; only the service differs.
 */
public class ServiceExecuter extends ServiceExecutor {

    public ServiceExecuter(String requestMethodName, Object[] params, String responseMethodName, Object target, String flag) {
        super(new EBAService(), requestMethodName, params, responseMethodName, target);
    }
}
