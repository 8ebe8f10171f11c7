/*
 * Models one data property: its name, the individual it belongs to, a datatype, an optional value
 * and an optional list of allowed values. When the property is restricted, setValue enforces that
 * list. Instances sort by individual, then by name, and render as an OWL DataPropertyAssertion or
 * as a DOT node with an edge from the individual.
 */
package ZalriLix;

import java.util.List;
import java.util.Objects;

public class DataProperty implements Comparable<DataProperty>{
    //Atributos
	private final String propName;
	private String indName;
	private String type;
	private String value;
	private boolean restricted;
	private List<String> restrictions;
	private final boolean forcedProp;

	//construtores
	public DataProperty(String prop, String individual, String datatype, boolean isRestricted, List<String> restrictionList, String val, boolean isForced){
		propName = prop;
		indName = individual;
		type = datatype;
		restricted = isRestricted;
		restrictions = restrictionList;
		value = val;
		forcedProp = isForced;
	}

	/**
	 * Template form with no individual and no value; both stay null until setIndName and setValue
	 * fill them.
	 */
	public DataProperty(String prop,  String datatype, boolean isRestricted, List<String> restrictionList, boolean isForced){
		propName = prop;
		indName = null;
		type = datatype;
		restricted = isRestricted;
		restrictions = restrictionList;
		value = null;
		forcedProp = isForced;
	}

	public DataProperty(String prop, String individual, String datatype, boolean isRestricted, List<String> restrictionList, boolean isForced){
		propName = prop;
		indName = individual;
		type = datatype;
		restricted = isRestricted;
		restrictions = restrictionList;
		value = null;
		forcedProp = isForced;
	}

	//Métodos gerais
	public DataProperty clone(){
		// A shallow copy: the restrictions list is shared, so a change made to it through one copy
		// shows in the other.
		return new DataProperty(propName, indName, type, restricted, restrictions, value, forcedProp);
	}

	//Métodos set/add
	public void setValue(String val) throws Exception{
		// Unrestricted properties take any value, null included; restricted ones take only a value
		// found in the list, and otherwise keep the old value and throw.
		if(!restricted)
			value = val;
		else{
			if(restrictions.contains(val)) {
				value = val;
			}else{
			    throw new Exception("Invalid value for property "+propName+".");
            }
		}
	}

	public void setIndName(String individual){
		indName = individual;
	}

	public void setType(String newType){
		type = newType;
	}

	/**
	 * Compares name, individual, value, both flags and type, but not the restrictions list;
	 * indName and value may be null on either side.
	 */
	public boolean equals(Object o){
		if(o == this){
			return true;
		} else if(o==null || o.getClass() != this.getClass()){
			return false;
		} else{
			DataProperty d = (DataProperty) o;
			if(!propName.equals(d.getPropName())){
				return false;
			}
			if(!Objects.equals(indName, d.getIndName()))
				return false;
			if(!Objects.equals(value, d.getValue()))
				return false;
			if(!(restricted == d.getRestricted()))
				return false;
			if(!(forcedProp == d.getForceProp()))
				return false;
			if(!type.equals(d.getType()))
				return false;
		}
		return true;
	}

	//Métodos get
	public String getPropName(){
		return propName;
	}

	public String getType(){
		return type;
	}

	public boolean getRestricted(){
		return restricted;
	}

	public List<String> getRestrictions(){
		return restrictions;
	}

	public String getIndName(){
		return indName;
	}

	public String getValue(){
		return value;
	}

	public boolean getForceProp(){
		return forcedProp;
	}

	public String odlp2OWL(){
		StringBuilder s = new StringBuilder();
		s.append("\n\t<DataPropertyAssertion>");
		s.append("\n\t\t<DataProperty IRI=\"#");s.append(propName);s.append("\"/>");
		s.append("\n\t\t<NamedIndividual IRI=\"#");s.append(indName);s.append("\"/>");
		// Ampersands are escaped before "<" so that the "&" inside "&lt;" is not escaped a second
		// time; an unset value is written as the text "null".
		s.append("\n\t\t<Literal datatypeIRI=\"");s.append(getType());s.append("\">"+String.valueOf(getValue()).replace("&", "&amp;").replace("<", "&lt;")+"</Literal>");
		s.append("\n\t</DataPropertyAssertion>\n");
		return s.toString();
	}

	public String odlp2Dot(){
		StringBuilder s = new StringBuilder();
		// Double quotes are stripped so the value cannot end the quoted DOT id early. The node id
		// is "prop=value", e.g. "age=30", and it is repeated identically as the edge target below.
		// A value that was never set shows as "prop=null".
		s.append("\n\"");s.append(propName);s.append("=");s.append(String.valueOf(value).replaceAll("\"", ""));s.append("\" [shape=rectangle,color=goldenrod]; \n");
		s.append("\t\"");s.append(indName);s.append("\"->\"");s.append(propName);s.append("=");s.append(String.valueOf(value).replaceAll("\"", ""));s.append("\" [label=\"properties\" style=dotted color=red]\n");
		return s.toString();
	}

	@Override
	public int compareTo(DataProperty o) {
		// Sorts by individual, then by name. A property without an individual comes before any
		// that has one, e.g. (null, "b") sorts before ("ann", "a"), and two properties without one
		// compare by name.
		if(indName!=null&&o.getIndName()!=null)
			if(indName.equals(o.getIndName()))
				return propName.compareTo(o.getPropName());
			else
				return indName.compareTo(o.getIndName());
		else if(indName!=null)
			return 1;
		else if(o.getIndName()!=null)
			return -1;
		else
			return propName.compareTo(o.getPropName());
	}
}
