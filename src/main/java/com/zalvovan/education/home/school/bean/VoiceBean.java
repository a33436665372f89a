/*
 * Immutable pair of filePath and a float time, both set once by the constructor.
 */
package com.zalvovan.education.home.school.bean;

public class VoiceBean {

    private String filePath;
    private float time;

    public VoiceBean(String filePath, float time) {
        this.filePath = filePath;
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getTime() {
        return time;
    }
}
