/*
 * Plain holder for one quiz question: its text, the correct answer and an array of wrong answers.
 * The setter stores the array reference as given, so caller and object share that array.
 */
package com.caldedex.fremdsprachen.model;

public class Quiz
{
    private String   frage;
    private String   antwortKorrekt;
    private String[] antwortenFalsch;

    public String getFrage()
    {
        return frage;
    }

    public void setFrage(String frage)
    {
        this.frage = frage;
    }

    public String getAntwortKorrekt()
    {
        return antwortKorrekt;
    }

    public void setAntwortKorrekt(String antwortKorrekt)
    {
        this.antwortKorrekt = antwortKorrekt;
    }

    public String[] getAntwortenFalsch()
    {
        return antwortenFalsch;
    }

    public void setAntwortenFalsch(String[] antwortenFalsch)
    {
        this.antwortenFalsch = antwortenFalsch;
    }

}
