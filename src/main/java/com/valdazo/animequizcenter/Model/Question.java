/*
 * Holds one stored question as strings: its type, level, an isImg flag ("true" shows the picture
 * area), the picture, the text, the choices A, B and C, and the right answer R.
 */
package com.valdazo.animequizcenter.Model;

/**
 * One question as stored under "questions"; every value is a string.
 */
public class Question {
    private String type, level, isImg, picture, question, A, B, C, R;

    public String getType() {
        return type;
    }

    public String getLevel() {
        return level;
    }

    public String getIsImg() {
        return isImg;
    }

    public String getPicture() {
        return picture;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return A;
    }

    public String getB() {
        return B;
    }

    public String getC() {
        return C;
    }

    /**
     * The right answer, matched by text against the labels of the three choice buttons.
     */
    public String getR() {
        return R;
    }
}
