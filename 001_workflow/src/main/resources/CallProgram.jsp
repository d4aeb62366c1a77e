<%-- Started from the quick form of a call-program activity (CallProgramCustomNode.generateHtmlFromArguments)
     with args = the CallProgram XML: answers a Java Web Start descriptor that runs the launcher of ssacustom.jar
     (CallProgramFormHandler.main) with that XML on the user's machine. --%>
<%@ page contentType="application/x-java-jnlp-file; charset=UTF-8" %><%
    String url = request.getRequestURL().toString();
    String args = request.getParameter("args");
    args = args == null ? "" : args.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
%><?xml version="1.0" encoding="UTF-8"?>
<jnlp spec="1.0+" codebase="<%= url.substring(0, url.lastIndexOf('/') + 1) %>">
  <information><title>Call Program</title><vendor>Calravio</vendor></information>
  <security><all-permissions/></security>
  <resources><j2se version="1.8+"/><jar href="ssacustom.jar"/></resources>
  <application-desc main-class="com.calravio.workflow.CallProgramFormHandler"><argument><%= args %></argument></application-desc>
</jnlp>
