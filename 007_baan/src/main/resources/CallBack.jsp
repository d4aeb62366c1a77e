<%-- Callback of the quick form of a Baan or ERP LN activity (BaanIVCustomNode.generateHtmlFromArguments) and of
     the Web UI session it starts: action=poll answers "yes" once the task's session is handled, else "no";
     action=handled, and the Web UI's call when its session ends, mark the task as handled. --%>
<%@ page contentType="text/plain; charset=UTF-8" %><%
    String key = "CallBack.handled." + request.getParameter("taskId");
    if ("poll".equals(request.getParameter("action"))) {
        out.print(application.getAttribute(key) != null ? "yes" : "no");
    } else {
        application.setAttribute(key, Boolean.TRUE);
        out.print("yes");
    }
%>
