/*
 * Describes the next step when lesson training starts. It holds an operator code, a subject id, a
 * url and name, an optional NoviceEvaluation subject and the already submitted items. Each value
 * is kept exactly as given through getter/setter pairs.
 */
package com.fentera.maxrian.model.training;

import com.fentera.maxrian.model.evaluation.NoviceEvaluation;

import java.io.Serializable;

/**
 * 开始课时训练时服务器给出的下一步
 */
public class SpecialTrainStartData implements Serializable {

    private int operator;

    private int subjectId;

    private String url;

    private String name;

    /**
     * When this field is non-null, serializing the object works only if NoviceEvaluation is
     * serializable too.
     */
    private NoviceEvaluation evalSubject;

    // 已提交的测评项
    private String[] submittedSubject;

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NoviceEvaluation getEvalSubject() {
        return evalSubject;
    }

    public void setEvalSubject(NoviceEvaluation evalSubject) {
        this.evalSubject = evalSubject;
    }

    /**
     * Returns the array itself, not a copy, so writes into it change this object.
     */
    public String[] getSubmittedSubject() {
        return submittedSubject;
    }

    public void setSubmittedSubject(String[] submittedSubject) {
        this.submittedSubject = submittedSubject;
    }
}
