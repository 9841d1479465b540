/*
 * Password and encryption flag that PlayCommand checks before allowing play.
 */
package com.lorreno.videoview.command;

public interface Encryptable {
    void setPassword(String password);

    String getPassword();

    void setEncrypted(boolean encrypted);

    boolean isEncrypted();
}
