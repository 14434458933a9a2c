/*
 * Carries a pushed message's type plus its expert, schedule, business, patient and visit fields as
 * strings with plain accessors. There is no validation and no default, so any field that was not
 * set reads as null. The class does not implement Serializable.
 */
package com.syvavel.ningxia.bean;

public class PushMsgBean {
	/**
	 * type is a free string; nothing here restricts its values, so any dispatch on it happens in
	 * the caller.
	 */
	private String type;
	private String expertFlow;
	private String scheduleFlow;
	private String businessFlow;
	private String visitTimes;
	private String expertName;
	private String patientName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}
}
