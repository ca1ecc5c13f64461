<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title><bean:message key="page.title"/></title></head>
<body>
	<h1><bean:message key="page.greeting"/></h1>
	<html:messages id="error"><p class="error"><bean:write name="error" ignore="true"/></p></html:messages>
	<html:form action="/switchLocale">
		<html:hidden property="action" value="ACTION_SUBMIT"/>
		<bean:message key="label.locale"/>
		<html:select property="newLocale">
			<logic:present name="availableLocales">
				<html:options collection="availableLocales" property="localeCode" labelProperty="localeName"/>
			</logic:present>
		</html:select>
		<html:submit><bean:message key="button.submit"/></html:submit>
	</html:form>
	<p><bean:message key="page.footer"/></p>
</body>
</html>
