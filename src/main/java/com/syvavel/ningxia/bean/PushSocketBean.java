/*
 * Holds a visit state plus patient, expert, schedule, business and visit-times strings, with plain
 * accessors and no defaults, so each unset field reads as null. It shares most fields with
 * PushMsgBean but names its patient field patient rather than patientName, and has visitState in
 * place of type.
 */
package com.syvavel.ningxia.bean;

public class PushSocketBean {
	private String visitState;

	public String getVisitState() {
		return visitState;
	}

	public void setVisitState(String visitState) {
		this.visitState = visitState;
	}

	/**
	 * 病人姓名
	 */
	private String patient;
	/**
	 * visitTimes is text, so any count or comparison needs the caller to parse it.
	 */
	private String visitTimes;
	private String expertName;
	private String expertFlow;
	private String scheduleFlow;
	private String businessFlow;

	public String getPatient() {
		return patient;
	}

	public void setPatient(String patient) {
		this.patient = patient;
	}

	public String getVisitTimes() {
		return visitTimes;
	}

	public void setVisitTimes(String visitTimes) {
		this.visitTimes = visitTimes;
	}

	public String getExpertName() {
		return expertName;
	}

	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public String getExpertFlow() {
		return expertFlow;
	}

	public void setExpertFlow(String expertFlow) {
		this.expertFlow = expertFlow;
	}

	public String getScheduleFlow() {
		return scheduleFlow;
	}

	public void setScheduleFlow(String scheduleFlow) {
		this.scheduleFlow = scheduleFlow;
	}

	public String getBusinessFlow() {
		return businessFlow;
	}

	public void setBusinessFlow(String businessFlow) {
		this.businessFlow = businessFlow;
	}
}
