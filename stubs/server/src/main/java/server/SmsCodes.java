package server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SMS codes sent for registering (optType "register") and for resetting a password
 * ("reset"). Instead of a real message, each code is printed to stdout and kept as the last one
 * sent to its mobile, for GET /stub/sms. A code is known by the identifier handed back to the app,
 * stays good for ten minutes and is used up by the registration or reset it allowed.
 */
final class SmsCodes {

    private static final long VALID_MILLIS = 10 * 60 * 1000L;

    private static final class Sms {
        final String mobile;
        final String optType;
        final String code;
        final long sentAt = System.currentTimeMillis();

        Sms(String mobile, String optType, String code) {
            this.mobile = mobile;
            this.optType = optType;
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sms> byIdentifier = new HashMap<>();
    private final Map<String, String> lastByMobile = new HashMap<>();

    /** Sends a new six-digit code and returns its identifier. */
    String send(String mobile, String optType) {
        String code = String.format("%06d", random.nextInt(1000000));
        String identifier = UUID.randomUUID().toString().replace("-", "");
        byIdentifier.put(identifier, new Sms(mobile, optType, code));
        lastByMobile.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return identifier;
    }

    /**
     * Checks a code against the one sent under identifier for optType (and for mobile, when the
     * caller sent one). Returns null when it matches, else the message for the app.
     */
    String check(String identifier, String mobile, String optType, String code) {
        Sms sms = byIdentifier.get(identifier);
        if (sms == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - sms.sentAt > VALID_MILLIS) {
            return "验证码已过期,请重新获取";
        }
        if (!sms.optType.equals(optType) || (mobile != null && !sms.mobile.equals(mobile))) {
            return "验证码无效,请重新获取";
        }
        if (!sms.code.equals(code)) {
            return "验证码错误";
        }
        return null;
    }

    void useUp(String identifier) {
        byIdentifier.remove(identifier);
    }

    /** The last code sent to the mobile, or null. */
    String last(String mobile) {
        return lastByMobile.get(mobile);
    }
}
