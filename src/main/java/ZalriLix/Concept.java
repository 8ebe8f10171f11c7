/*
 * Holds a named concept with its list of data properties and renders it as an OWL class
 * declaration or as DOT graph nodes. Properties go in and come out as clones, while getProperties
 * hands back the live list itself.
 */
package ZalriLix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Concept{
	private final String name;
	private List<DataProperty> tabelaAtributos;

	//Construtor
	public Concept(String name) {
		this.name = name;
		tabelaAtributos = new ArrayList<>();
	}

	//getters
	public String getName() {
		return name;
	}

	public int getAtrLength(){
		return tabelaAtributos.size();
	}

	public List<DataProperty> getProperties() {
		return tabelaAtributos;
	}

	//setters
	public void addDataProperty(DataProperty property) {
		// The clone keeps the caller's object apart from the stored one, though both still share
		// the same restrictions list.
		tabelaAtributos.add(property.clone());
	}

	//Funções gerais
    public DataProperty getProperty(String propName){
    	for(DataProperty d:tabelaAtributos){
    	    if(d.getPropName().equals(propName)){
    	        return d.clone();
            }
        }
    	return null;
	}

	public boolean containsAtrib(String propName){
		for(DataProperty d:tabelaAtributos){
			if(d.getPropName().equals(propName)){
			    return true;
            }
        }
		return false;
	}

	public String odlp2OWL(){
		StringBuilder s = new StringBuilder();
		s.append("\n\t<Declaration>");
		s.append("\n\t\t<Class IRI=\"#");s.append(name);s.append("\"/>");
		s.append("\n\t</Declaration>");
		return s.toString();
	}

	/**
	 * Joins the property names with semicolons, e.g. age and name give "age;name"; it needs at
	 * least one property, which odlp2Dot checks before calling.
	 */
	public String atribs2DOT(){
		StringBuilder s = new StringBuilder();
		Iterator<DataProperty> i = tabelaAtributos.iterator();
		DataProperty d = i.next();
		s.append(d.getPropName());
		while(i.hasNext()){
			d = i.next();
			s.append(";");
			s.append(d.getPropName());
		}
		return s.toString();
	}

	public String odlp2Dot(){
		StringBuilder s = new StringBuilder();
		s.append("\"");s.append(name);s.append("\" [shape = ellipse, style=filled, color=turquoise4]; \n");
		if(tabelaAtributos.size()>0){
			// The joined names form a single rectangle node, and the same string is used again as
			// the edge target so the edge meets that node.
			s.append("\"");s.append(atribs2DOT());s.append("\" [shape = rectangle, color=turquoise4]; \n");
			s.append("\t\"");s.append(name);s.append("\"->\"");s.append(atribs2DOT());s.append("\" [label=\"Properties\" style=dotted color=red]\n");
		}
		return s.toString();
	}
}
