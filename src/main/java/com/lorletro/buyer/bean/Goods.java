/*
 * Simple serializable product with a name and two price strings.
 */
package com.lorletro.buyer.bean;

import java.io.Serializable;
import java.util.Random;

public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String name;
	public String oprice;
	public String mprice;
	public String img;
	
	public Goods(String name, String oprice, String mprice) {
		super();
		this.name = name;
		this.oprice = oprice;
		this.mprice = mprice;
		
		// The id is a random number from 0 to 999 as text, so two instances can share an id.
		this.id = new Random().nextInt(1000)+"";
	}

	@Override
	public String toString() {
		return "Goods [name=" + name + "]";
	}
	
}
