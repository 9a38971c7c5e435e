/*
 * Mutable holder for a temporary secret ID, a temporary secret key and a token, filled by the
 * constructor and changeable through setters.
 */
package com.dalrivio.api;

public class CredentialsBean {

    /**
     * TmpSecretId : YOUR_TMP_SECRET_ID
     * TmpSecretKey : YOUR_TMP_SECRET_KEY
     * Token : YOUR_TOKEN
     */

    private String TmpSecretId;
    private String TmpSecretKey;
    private String Token;

    /**
     * The constructor's lowercase parameters differ from the field names, so no this. is needed
     * here.
     */
    public CredentialsBean(String tmpSecretId, String tmpSecretKey, String token) {
        TmpSecretId = tmpSecretId;
        TmpSecretKey = tmpSecretKey;
        Token = token;
    }

    public String getTmpSecretId() {
        return TmpSecretId;
    }

    public String getTmpSecretKey() {
        return TmpSecretKey;
    }

    public String getToken() {
        return Token;
    }

    /**
     * Each setter's parameter has the same capitalized name as its field, so this. is required;
     * without it the parameter would be assigned to itself.
     */
    public void setTmpSecretId(String TmpSecretId) {
        this.TmpSecretId = TmpSecretId;
    }

    public void setTmpSecretKey(String TmpSecretKey) {
        this.TmpSecretKey = TmpSecretKey;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    @Override
    public String toString() {
        return "CredentialsBean{" +
                "TmpSecretId='" + TmpSecretId + '\'' +
                ", TmpSecretKey='" + TmpSecretKey + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
