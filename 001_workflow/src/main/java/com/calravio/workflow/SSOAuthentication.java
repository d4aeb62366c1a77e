/*
 * Authenticates a user either by a one-time password registered in a system property or by the
 * inherited login. acceptOnce stores the password under "SSO_" plus the user name, but only when
 * its call stack mentions PasswordPanel; login then accepts a matching password once, clears the
 * property and returns client id 1. logout does nothing, and the other overrides pass straight to
 * the base class.
 */
package com.calravio.workflow;

import com.fujitsu.iflow.common.exceptions.DdfOperationFailed;
import com.fujitsu.iflow.ddframework.intf.FrameworkAdapterHost;
import com.fujitsu.iflow.ddframeworkee.impl.LocalAuthenticationImpl;
import com.fujitsu.iflow.diradapter.intf.DirSession;
import com.fujitsu.iflow.dmsadapter.intf.DmsSession;
import com.fujitsu.iflow.utilities.TextEncrypter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;

public class SSOAuthentication extends LocalAuthenticationImpl {

	public SSOAuthentication(FrameworkAdapterHost fwInitObj, long tenantId) {
		super(fwInitObj, tenantId);
		try {
			TextEncrypter te = new TextEncrypter("", "");
			te.decrypt("bla");
		} catch (Exception e) {}
	}

	@Override
	public long login(String user, String password) throws DdfOperationFailed,
			RemoteException {
		// A null password, or no registered property, never matches and goes to the inherited
		// login.
		if ((password != null) && password.equals(System.getProperty("SSO_" + user))) {
			// Cleared before returning, so the same password is accepted only once.
			System.clearProperty("SSO_" + user);
			return 1L;
		}
		return super.login(user, password);
	}

	public void logout(long clientId) throws DdfOperationFailed {
	}

	@Override
	public DmsSession getDmsSession(long clientId) throws DdfOperationFailed,
			RemoteException {
		return super.getDmsSession(clientId);
	}

	@Override
	public DirSession getDirSession(long clientId) throws DdfOperationFailed,
			RemoteException {
		return super.getDirSession(clientId);
	}

	@Override
	public void resetUsersList(long clientId) throws DdfOperationFailed,
			RemoteException {
		super.resetUsersList(clientId);
	}

	@Override
	public void setDebugLevel(int level, String user, String adapterId)
			throws RemoteException {
		super.setDebugLevel(level, user, adapterId);
	}
	
	/**
	 * Throws IllegalAccessError unless the text of some frame in the current stack trace contains
	 * PasswordPanel.
	 */
	public static void acceptOnce(String userName, String password) throws IllegalAccessError {
		try {
			// Thrown and caught only to capture the caller's stack trace as text.
			throw new RuntimeException("Who calls this method?");
		} catch (Exception e) {
			e.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			if (sw.getBuffer().toString().indexOf("PasswordPanel") != -1) {
				System.setProperty("SSO_" + userName, password);
			} else
				throw new IllegalAccessError("Method cannot be called.");
		}
	}
}
