/*
 * Gives Struts this package's MessageResources, built with this factory and the configuration
 * string.
 */
package com.lorlatra.strutsmessage.model;

public class MessageResourcesFactory extends
		org.apache.struts.util.MessageResourcesFactory {

	public org.apache.struts.util.MessageResources createResources(String configuration) {
        return new MessageResources(this, configuration);
    }
}
