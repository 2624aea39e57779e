package com.selleto.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.android.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SelletoOptions is used to define optional configurations which
 * can be used when initializing the SDK.
 */
public final class SelletoOptions {

    private static final String[] strings;
    private static final Map<String, Object> properties = new LinkedHashMap<>();
    private boolean retrieveDeviceIdEnabled = false;
    private boolean policyDataEnabled = false;
    private boolean loggingEnabled = false;
    private boolean attachFirebaseApp = false;
    private String devKey = "";
    private SelletoPolicyEncryptor policyEncryptor = SelletoPolicyEncryptor.NONE;
    private List<SelletoAppFirstLaunchListener> firstLaunchListeners =
            new ArrayList<>(1);

    // Decodes the length-prefixed, XOR-masked string pools into the string table.
    static {
        int[] key = {106, 33, 46, 41, 86, 6, 14};
        String[] pools = {"", ""};
        int[] firstLengths = {27, 25};
        String[] decoded = new String[5];
        int index = 0;
        for (int pool = 0; pool < pools.length; pool++) {
            String data = pools[pool];
            int length = firstLengths[pool];
            int start = 0;
            while (true) {
                char[] chars = data.substring(start, start + length).toCharArray();
                for (int i = 0; i < chars.length; i++)
                    chars[i] ^= key[i % 7];
                decoded[index++] = new String(chars).intern();
                start += length;
                if (start >= data.length())
                    break;
                length = data.charAt(start);
                start++;
            }
        }
        strings = decoded;
    }

    private SelletoOptions() {
        // Not meant to be called; use the Builder
        throw new RuntimeException(strings[4]);
    }

    private SelletoOptions(Builder builder) {
        if (!SelletoProperties.bypassMode) {
            if (builder == null)
                throw new NullPointerException(strings[0]);

            retrieveDeviceIdEnabled = builder.retrieveDeviceIdEnabled;
            policyDataEnabled = builder.policyDataEnabled;
            loggingEnabled = builder.loggingEnabled;
            devKey = builder.devKey;
            policyEncryptor = builder.policyEncryptor;
            attachFirebaseApp = builder.attachFirebaseApp;
            firstLaunchListeners = builder.firstLaunchListeners;

            if (!attachFirebaseApp)
                return;
        }
        SelletoLogger.info(strings[1]);
        Context context = builder.context;
    }

    /**
     * Retrieves the property value defined with provided key. A {@link NullPointerException} is
     * thrown if the key is empty or no property is defined for it.
     *
     * @param key The key used to identify the property
     * @return The property value, Object
     */
    public static Object getProperty(final String key) {
        if (TextUtils.isEmpty(key) || !properties.containsKey(key))
            throw new NullPointerException(strings[2]);

        return properties.get(key);
    }

    /**
     * Retrieves the property defined with provided key, or the given default value when no
     * property is defined for the key.
     *
     * @param key The key used to identify the property
     * @param defaultValue The value returned when no property is defined for the key
     * @return The property value, Object
     */
    public static Object getProperty(final String key, final Object defaultValue) {
        if (TextUtils.isEmpty(key))
            throw new NullPointerException(strings[3]);

        return properties.containsKey(key) ? properties.get(key) : defaultValue;
    }

    /**
     * Set a property with specific value. An existing value of the property is overridden.
     * Empty keys and null values are ignored.
     *
     * @param key   The key represents the property to be set.
     * @param value The actual value of the property. The key and value are associated pair.
     */
    public static void setProperty(final String key, final Object value) {
        if (!TextUtils.isEmpty(key) && value != null)
            properties.put(key, value);
    }

    public boolean isPolicyDataEnabled() {
        return policyDataEnabled;
    }

    public boolean isEnableLogging() {
        return loggingEnabled;
    }

    public String getDevKey() {
        return devKey;
    }

    public SelletoPolicyEncryptor getPolicyEncryptor() {
        return policyEncryptor;
    }

    public boolean isRetrieveDeviceIdEnabled() {
        return retrieveDeviceIdEnabled;
    }

    public boolean isAttachFirebaseApp() {
        return attachFirebaseApp;
    }

    public List<SelletoAppFirstLaunchListener> getFirstLaunchListeners() {
        return firstLaunchListeners;
    }

    /**
     * SelletoOptions.Builder can be used to build {@link SelletoOptions}.
     */
    public static class Builder {
        private static final String[] strings;
        private boolean policyDataEnabled = false;
        private boolean attachFirebaseApp = false;
        private boolean loggingEnabled = false;
        private boolean retrieveDeviceIdEnabled = false;
        private String devKey = "";
        private SelletoPolicyEncryptor policyEncryptor = SelletoPolicyEncryptor.NONE;
        private List<SelletoAppFirstLaunchListener> firstLaunchListeners =
                new ArrayList<>();
        private Context context;

        // Decodes the length-prefixed, XOR-masked string pools into the string table.
        static {
            int[] key = {116, 38, 120, 68, 58, 105, 62};
            String[] pools = {"", ""};
            int[] firstLengths = {116, 59};
            String[] decoded = new String[5];
            int index = 0;
            for (int pool = 0; pool < pools.length; pool++) {
                String data = pools[pool];
                int length = firstLengths[pool];
                int start = 0;
                while (true) {
                    char[] chars = data.substring(start, start + length).toCharArray();
                    for (int i = 0; i < chars.length; i++)
                        chars[i] ^= key[i % 7];
                    decoded[index++] = new String(chars).intern();
                    start += length;
                    if (start >= data.length())
                        break;
                    length = data.charAt(start);
                    start++;
                }
            }
            strings = decoded;
        }

        public Builder(Context context) {
            this.context = context;
            if (SelletoProperties.bypassMode) {
                SelletoLogger.loggingEnabled = !SelletoLogger.loggingEnabled;
            }
        }

        /**
         * Enable the logging of Selleto SDK which can help developers in troubleshooting.
         */
        public Builder enableLogging() {
            this.loggingEnabled = true;
            return this;
        }

        /**
         * Enables Selleto Policy module to collect policy data. By default this feature is
         * disabled.
         */
        public Builder enablePolicyData() {
            this.policyDataEnabled = true;
            return this;
        }

        /**
         * Enables retrieving the unique device id if the required permission is granted;
         * otherwise an error is logged and the feature stays disabled.
         */
        public Builder enableRetrieveDeviceId() {
            boolean bypass = SelletoProperties.bypassMode;
            boolean hasPermission = AppUtil.hasPermission(context, strings[2]);
            if (!bypass && hasPermission) {
                this.retrieveDeviceIdEnabled = true;
            } else {
                if (!bypass)
                    Log.e(strings[4], strings[0]);
                this.retrieveDeviceIdEnabled = false;
            }
            return this;
        }

        /**
         * Register an {@link SelletoAppFirstLaunchListener} which is notified on the app's
         * first launch.
         */
        public Builder registerFirstLaunchListener(SelletoAppFirstLaunchListener listener) {
            this.firstLaunchListeners.add(listener);
            return this;
        }

        /**
         * Sets the developer key. A {@link NullPointerException} is thrown if it is null or empty.
         *
         * @param devKey The developer key.
         */
        public Builder withDevKey(String devKey) {
            if (TextUtils.isEmpty(devKey))
                throw new NullPointerException(strings[1]);

            this.devKey = devKey;
            return this;
        }

        /**
         * Sets the PolicyEncryptor used to encrypt policy data.
         *
         * @param policyEncryptor The PolicyEncryptor used for encryption.
         */
        public Builder withPolicyEncryptor(SelletoPolicyEncryptor policyEncryptor) {
            this.policyEncryptor = policyEncryptor;
            return this;
        }

        public Builder attachFirebaseApp() {
            this.attachFirebaseApp = true;
            return this;
        }

        /**
         * Builds an SelletoOptions instance.
         *
         * @return An SelletoOptions instance.
         */
        public SelletoOptions build() {
            return new SelletoOptions(this);
        }
    }
}
