/*
 * Carries SDK settings from a builder into Global.initialize. The builder collects the debug and
 * manual-install flags, the domain name, named sub-configs, a TLS trust manager, a hostname
 * verifier and the reporter type. build copies these into a new config through the public
 * constructor. Only trustManager, hostnameVerifier and reporterType lack final, and no setters
 * exist for them.
 */
package com.reyun.solar.engine;

import com.reyun.solar.engine.config.BaseConfig;
import com.reyun.solar.engine.reporter.ReporterType;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

public final class SolarEngineConfig {

    private final Map<String, BaseConfig> configs;

    private final boolean debug;

    private final boolean isTrackInstallEventManually;

    private final String domainName;

    private X509TrustManager trustManager;

    private HostnameVerifier hostnameVerifier;

    private ReporterType reporterType;

    public static final class Builder {

        /**
         * Both flags default to false and can only be switched on, never back off, through the
         * builder.
         */
        private boolean debug = false;

        private boolean isTrackInstallEventManually = false;

        /**
         * Stays null unless setDomainName is called; Global passes it unchanged to
         * DomainNameManagement.
         */
        private String domainName;

        private final Map<String, BaseConfig> configs = new HashMap<>();

        private X509TrustManager trustManager;

        private HostnameVerifier hostnameVerifier;

        /**
         * Defaults to the default reporter, so a plain build still gives the Director a reporter
         * type.
         */
        private ReporterType reporterType = ReporterType.REPORTER_TYPE_DEFAULT;

        public Builder() {
        }

        /**
         * A repeated name replaces the earlier config, since HashMap.put overwrites the existing
         * entry.
         */
        public Builder withConfig(String name, BaseConfig config) {
            configs.put(name, config);
            return this;
        }

        public Builder withDebug() {
            debug = true;
            return this;
        }

        public Builder setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public Builder withTrackInstallEventManually() {
            isTrackInstallEventManually = true;
            return this;
        }

        /**
         * A null argument replaces the default with null.
         */
        public Builder withReporterType(ReporterType reporterType) {
            this.reporterType = reporterType;
            return this;
        }

        public Builder withTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
            return this;
        }

        public Builder withHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }

    }

    public SolarEngineConfig(Builder builder) {
        // Takes the builder's map itself, not a copy. Later withConfig calls on the same builder
        // also change a config built earlier from it.
        this.configs = builder.configs;
        this.debug = builder.debug;
        this.isTrackInstallEventManually = builder.isTrackInstallEventManually;
        this.domainName = builder.domainName;
        this.trustManager = builder.trustManager;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.reporterType = builder.reporterType;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isTrackInstallEventManually() {
        return isTrackInstallEventManually;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Returns the live map, so changes made through it show in ConfigCollection's source map too.
     */
    public Map<String, BaseConfig> getConfigs() {
        return configs;
    }

    public ReporterType getReporterType() {
        return reporterType;
    }
}
