/*
 * Serializable holder for one expert, with an image, an expertise list, a career age, a DealVenue
 * and an AdScheme.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.ad.model.AdScheme;

import java.io.Serializable;
import java.util.ArrayList;

public class Expert implements Serializable{

	public int id;
	public String name;
	public String image;
	public ArrayList<String> expertiseList;
	public int careerAge;
	public String description;
	public DealVenue bizInfo;
	public AdScheme scheme;

}
