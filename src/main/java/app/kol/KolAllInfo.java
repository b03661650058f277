/*
 * Bundles one Kol with its area list and its Category list as a single Serializable value.
 */
package app.kol;

import app.model4.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KolAllInfo implements Serializable {

	private Kol kol;
	private List<Object> kolAreas;
	private List<Category> kolCategories;

	public Kol getKol() {
		return kol;
	}

	public List<Object> getKolAreas() {
		return kolAreas;
	}
	
	public List<Category> getKolCategories() {
		return kolCategories;
	}

	public void setKol(Kol kol) {
		this.kol = kol;
	}

	public void setKolAreas(List<Object> kolAreas) {
		this.kolAreas = kolAreas;
	}
	
	public void setKolCategories(List<Category> kolCategories) {
		this.kolCategories = kolCategories;
	}
	
	/**
	 * Both lists start empty rather than null, so the getters return a list unless a setter was
	 * given null; kol stays null until set.
	 */
	public KolAllInfo(){
		kolAreas = new ArrayList<Object>();
		kolCategories = new ArrayList<Category>();
	}

}
