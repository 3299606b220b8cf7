/*
 * Static state shared across screens. The question adapter reads answered and writes
 * question_level and question.
 */
package com.valdazo.animequizcenter.Common;

import com.valdazo.animequizcenter.Model.Question;

import java.util.ArrayList;
import java.util.List;

public class Common {

    public static List<String> answered = new ArrayList<>();
    public static List<Question> questions = new ArrayList<>();
    public static List<Question> question = new ArrayList<>();
    /**
     * Only joined gets a starting value; question_level and userId start as null.
     */
    public static String question_level, userId, joined = "false";

    public static int score;
}
