package app.compat;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's address and the path each request bean is posted to.
 */
public class ApiPaths {
    /**
     * The login type chosen on the login-type dialog: 0 phone, 1 account.
     */
    public static int loginType = -1;
    /**
     * The login type last read from storage by LoginManager.
     */
    public static int loginTypeCache = -1;

    /**
     * A setting: the system property server.url, or the stand-in server on this machine.
     */
    public static String baseUrl = System.getProperty("server.url", "http://127.0.0.1:8088");

    public static final String USER = "/api/user";
    public static final String HEARTBEAT = "/api/h";
    public static final String EXPERIENCE_LOGIN = "/api/experience/login";
    public static final String ACCOUNT_LOGIN = "/api/account/login";
    public static final String ACCOUNT_REGISTER = "/api/account/register";
    public static final String ACCOUNT_FIND_PWD = "/api/account/findPwd";
    public static final String ACCOUNT_UPDATE_PWD = "/api/account/updatePwd";
    public static final String SMS_CODE = "/api/sms/code";
    public static final String SMS_LOGIN = "/api/sms/login";

    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        String request = "com.zalsaren.yspmy.model.repository.request.";
        PATHS.put(request + "UserRequestInfo", USER);
        PATHS.put(request + "HRequestInfo", HEARTBEAT);
        PATHS.put(request + "ExperienceLoginRequestInfo", EXPERIENCE_LOGIN);
        PATHS.put(request + "LoginRequestInfo", ACCOUNT_LOGIN);
        PATHS.put(request + "RegisterRequestInfo", ACCOUNT_REGISTER);
        PATHS.put(request + "FindPwdRequestInfo", ACCOUNT_FIND_PWD);
        PATHS.put(request + "UpdatePwdRequestInfo", ACCOUNT_UPDATE_PWD);
        PATHS.put(request + "SmsCodeRequestInfo", SMS_CODE);
        PATHS.put(request + "SmsLoginRequestInfo", SMS_LOGIN);
    }

    public static String urlOf(Object request) {
        return baseUrl + PATHS.get(request.getClass().getName());
    }
}
