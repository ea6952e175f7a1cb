/*
 * Stand-in for the speech-evaluation SDK's settings: keeps what its setters are given.
 */
package com.sa.speech.api.util;

public class SpeechConfig {

    private String readType;
    private String vadBos;
    private String vadEos;
    private String speechTimeout;

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getVadBos() {
        return vadBos;
    }

    public void setVadBos(String vadBos) {
        this.vadBos = vadBos;
    }

    public String getVadEos() {
        return vadEos;
    }

    public void setVadEos(String vadEos) {
        this.vadEos = vadEos;
    }

    public String getSpeechTimeout() {
        return speechTimeout;
    }

    public void setSpeechTimeout(String speechTimeout) {
        this.speechTimeout = speechTimeout;
    }
}
