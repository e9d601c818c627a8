/*
 * Pair of strings, program and uslov, set and read through plain accessors with no validation.
 */
package com.torvator.matasoftpda.entity;

public class Dozvole {

    private String program,uslov;

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getUslov() {
        return uslov;
    }

    public void setUslov(String uslov) {
        this.uslov = uslov;
    }
}
