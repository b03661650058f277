/*
 * Reply type that getAllSubject in SingleProductService passes to send; responseData holds one
 * SubjectPage of subject entries.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;

import app.model4.SubjectInfo;

public class AllSubjectResponse extends ApiResponse{
	public SubjectPage responseData;
	
	
	public SubjectPage getResponseData() {
		return responseData;
	}


	public void setResponseData(SubjectPage responseData) {
		this.responseData = responseData;
	}


	/**
	 * The class declares no serialVersionUID, so the serial warning is suppressed; each page pairs
	 * a subjects list with a total count.
	 */
	@SuppressWarnings("serial")
	public static class SubjectPage implements Serializable{
		public ArrayList<SubjectInfo> subjects;
		/**
		 * Set independently of subjects; nothing here keeps it equal to subjects.size().
		 */
		public int total;
		public ArrayList<SubjectInfo> getSubjects() {
			return subjects;
		}
		public int getTotal() {
			return total;
		}
		public void setSubjects(ArrayList<SubjectInfo> subjects) {
			this.subjects = subjects;
		}
		public void setTotal(int total) {
			this.total = total;
		}
	}
}
