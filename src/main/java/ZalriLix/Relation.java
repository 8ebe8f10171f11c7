/*
 * Describes a named relation with a domain, a codomain and a set of textual property tags. The
 * tags are plain strings: "inversa=<name>" records the inverse, and the flags "injectiva",
 * "sobrejectiva", "inteira" and "simples" are tested by membership in the set.
 */
package ZalriLix;

import java.util.HashSet;
import java.util.Set;

public class Relation{
	//Atributos
	private String name;
	private String domain;
	private String codomain;
	private Set<String> props;

	//construtores
	public Relation(String relName){
		name = relName;
		props = new HashSet<>();
		codomain = null;
		domain = null;
	}

	/**
	 * A given set is stored as is, not copied, so later changes the caller makes to it show here;
	 * null gives an empty set.
	 */
	public Relation(String relName, String domainName, String codomainName, Set<String> properties){
	    name = relName;
	    domain = domainName;
	    codomain = codomainName;
	    if(properties!=null){
	        props = properties;
        }else
	        props = new HashSet<>();
    }

    //Métodos set / add
	public void setDomain(String domainName){
		domain = domainName;
	}

	public void setCodomain(String codomainName){
		codomain = codomainName;
	}

	public void addProps(Set<String> newProps){
	    for(String s:newProps) {
                props.add(s);
        }
	}

	//Métodos get
	public String getName(){
		return name;
	}

	public String getCodomain(){
		return codomain;
	}

	public String getDomain(){
		return domain;
	}

	public Set<String> getProps(){
	    return props;
    }

    //Propriedades
	public boolean isInverse(){
	    if(props!=null) {
            for (String s : props) {
                if (s.startsWith("inversa="))
                    return true;
            }
        }
        return false;
	}

	/**
	 * Returns the text after the first "inversa=" tag met in iteration, e.g. "inversa=parentOf"
	 * gives "parentOf", or "" when there is none; with several such tags, HashSet order decides
	 * which one is returned.
	 */
	public String getInverse(){
        if(props!=null) {
            for (String s : props) {
                if (s.startsWith("inversa="))
                   return s.replaceFirst("inversa=","");
            }
        }
        return "";
    }

	/**
	 * Adds a tag rather than replacing one, so any earlier inverse tag stays in the set.
	 */
	public void addInverse(String inverseName){
	    props.add("inversa="+inverseName);
    }

	public boolean isInjective(){
	    if(props!=null)
		    return props.contains("injectiva");
	    else
	        return false;
	}

	public boolean isSurjective(){
        if(props!=null)
            return props.contains("sobrejectiva");
        else
            return false;
	}

	public boolean isEntire(){
        if(props!=null)
            return props.contains("inteira");
        else
			return false;
	}

	public boolean isSimple(){
        if(props!=null)
            return props.contains("simples");
        else
            return false;
	}
}
