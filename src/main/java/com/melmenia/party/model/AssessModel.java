/*
 * Serializable bean for one assessment: an id, a grade string, three typed lists and one Shifanhua
 * value. The accessors read and assign fields directly, with no checks or copies, so callers share
 * whatever list instances they pass in.
 */
package com.melmenia.party.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 考评详情
 */
public class AssessModel implements Serializable {
    private static final long serialVersionUID = -7574201743522793742L;

    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * the accessors.
     */
    String id;
    String grade;

    List<Mingzhupingyi> A1;
    List<Baifenshai> A2;
    List<Guifanhua> A3;
    Shifanhua A4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public List<Mingzhupingyi> getA1() {
        return A1;
    }

    public void setA1(List<Mingzhupingyi> a1) {
        this.A1 = a1;
    }

    public List<Baifenshai> getA2() {
        return A2;
    }

    public void setA2(List<Baifenshai> a2) {
        this.A2 = a2;
    }

    public List<Guifanhua> getA3() {
        return A3;
    }

    public void setA3(List<Guifanhua> a3) {
        this.A3 = a3;
    }

    public Shifanhua getA4() {
        return A4;
    }

    public void setA4(Shifanhua a4) {
        this.A4 = a4;
    }
}
