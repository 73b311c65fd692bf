/*
 * Registers a JCA provider whose service entries map "KeyStore.AndroidKeyStore" and
 * "KeyGenerator.AES" to the class names of Generator and Store. The JCA creates those classes by
 * reflection, so they must stay public with a no-argument constructor. Generator writes into the
 * static KEYS map and Store reads from it, so keys live only in that map. install() must run
 * before the app asks for either service by provider.
 */
package com.veldafen.guardcloud.resources;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's Android Keystore, which Robolectric lacks: the "AndroidKeyStore" provider
 * with a key store that keeps secret keys by alias for the JVM's life (as a device keeps them across
 * the app's restarts) and an AES key generator that makes a key under the alias its
 * KeyGenParameterSpec names. The host installs it, as the device's platform does.
 */
public final class DeviceKeyStore extends Provider {

    /**
     * Shared by Generator and Store instances, and accessed only while synchronized on the map
     * itself.
     */
    private static final Map<String, SecretKey> KEYS = new HashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", 1.0, "device key store stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /**
     * Does nothing if a provider with this name is already registered, so repeated calls across
     * tests add only one.
     */
    static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Takes the alias from the spec. Any other parameter type fails the cast with
            // ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Initialising without parameters would leave no alias to store the key under, so it
            // is refused.
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Makes 32 random bytes, an AES-256 key, and stores it under the alias from init. A
            // second key generated for the same alias replaces the first.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            synchronized (KEYS) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            synchronized (KEYS) {
                // Ignores the password; returns null for an unknown alias.
                return KEYS.get(alias);
            }
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            synchronized (KEYS) {
                return KEYS.containsKey(alias);
            }
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a secret key, so any alias held is a key entry.
            return engineContainsAlias(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            synchronized (KEYS) {
                KEYS.remove(alias);
            }
        }

        @Override
        public Enumeration<String> engineAliases() {
            synchronized (KEYS) {
                return Collections.enumeration(KEYS.keySet());
            }
        }

        @Override
        public int engineSize() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        /**
         * Nothing to read. It must still accept the call, because KeyStore refuses other
         * operations until load has run.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries can only be created through Generator.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are ever held, so every certificate lookup finds nothing.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }
    }
}
