/*
 * Applet that connects a browser page with a local program through property files in the system
 * temp directory. Once setTask supplies a task id and the applet has started, a Swing timer checks
 * every second for task<id>.properties. When the file appears, each key/value pair is written into
 * the page's form field of that name through JavaScript, the page's saveUdas function is called,
 * and the file is deleted. startWebUI uses a handshake in webui.properties to pass a URL to the
 * other program, or opens the URL in a browser window if the program does not answer.
 */
package com.calravio.workflow.baan.customnode.view;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class WebUIBridgeApplet extends JApplet implements ActionListener
{
	/**
	 * Null until setTask runs; polling does not begin without a task id.
	 */
	private String m_taskId;
	/**
	 * Created on first use and reused across start and stop.
	 */
	private Timer m_timer;
	

	public void init()
	{
		super.init();
	}

	public void start()
	{
		// Polling begins here only if setTask has already run; otherwise setTask starts it.
		super.start();
		
		AccessController.doPrivileged(
			new PrivilegedAction(){
				public Object run() {
					startPolling();
					return null;
				}
			}
		);
	}

	/** call only from privileged block
	 */
	private void startPolling()
	{
		if ( m_taskId != null )
		{
			if ( m_timer == null )
				m_timer = new Timer( 1000, this );	
			
			m_timer.start();
			
		}
		
	}
	/** call only from privileged block
	 */
	private void timerAction()
	{
		final String tmpDir = System.getProperty("java.io.tmpdir");
		final String udasFileName = tmpDir + File.separator + "task" + m_taskId + ".properties";
		
		try 
		{
			File udasFile = new File( udasFileName );
			
			// If the canonical path leaves the temp directory (for example, an id containing ../),
			// the timer stops for good and nothing is read.
			if ( !isInsideFolder( udasFile, new File( tmpDir ) ) )
			{
				m_timer.stop();
				return;
			}
			
			// While the file is absent, nothing happens and the timer fires again a second later.
			if ( udasFile.exists() )
			{
				try
				{
					Thread.sleep(200);
				}
				catch ( InterruptedException ex ) { }
				
				
				Properties udas = new Properties();
				FileInputStream fis = new FileInputStream( new File(udasFileName) );
				udas.load( fis );
				
	            Enumeration keys = udas.keys();
	            while (keys.hasMoreElements())
	            {
	            	String uda = (String) keys.nextElement();
	            	storeUdaValueInQuickForm( uda, udas.getProperty(uda) );
	            }

	            saveUdas();

	            fis.close();

	            // Deleting the file and stopping the timer mean one file is applied once per
	            // setTask call.
	            udasFile.delete();
	            
	            m_timer.stop();
			}
		} 
		catch (Exception ex)
		{
			// After an exception the timer keeps running, so the next tick tries again.
			ex.printStackTrace();
		}
	}
	
	private static boolean isInsideFolder( File a_file, File a_folder ) throws IOException
	{
		// A trailing separator is appended so that a folder /tmp does not match a file under
		// /tmpx.
		String folder = a_folder.getCanonicalPath();
		if ( !folder.endsWith( File.separator ) )
			folder += File.separator;
		return a_file.getCanonicalPath().startsWith( folder );
	}
	
    public void actionPerformed( ActionEvent e )
    {
		AccessController.doPrivileged(
			new PrivilegedAction(){
				public Object run() {
					timerAction();
					return null;
				}
			}
		);
    	
    }
    
    public void stop()
    {
    	super.stop();
    	
    	if ( m_timer != null )
	    	m_timer.stop();
    }

	public void setTask( String a_task )
	{
		m_taskId = a_task;
		
		startPolling();
	}
	
	/** Escapes text so it can be placed inside a quoted JavaScript string literal.
	 */
	private static String escapeJavaScript( String a_text )
	{
		// Backslashes, both quote kinds and line breaks are escaped; for example, it's "a" becomes
		// it\'s \"a\".
		if ( a_text == null )
			return null;

		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < a_text.length(); i++ )
		{
			char c = a_text.charAt( i );
			switch ( c )
			{
				case '\\': sb.append( "\\\\" ); break;
				case '\'': sb.append( "\\'" ); break;
				case '"': sb.append( "\\\"" ); break;
				case '\n': sb.append( "\\n" ); break;
				case '\r': sb.append( "\\r" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}

	/** call only from privileged block
	 */
	private void storeUdaValueInQuickForm( String a_uda, String a_value )
	{
		try
		{
			// JSObject is accessed through reflection
			Class clsJSObject = Class.forName( "netscape.javascript.JSObject" );
	        Method getWindow = clsJSObject.getMethod( "getWindow", new Class[]{ Applet.class } );

			Object objWindow = getWindow.invoke( null, new Object[]{ this } );

	        Method eval = clsJSObject.getMethod( "eval", new Class[]{ String.class } );
			
			// Sets the value of the first page element with that name; if no element has it, the
			// script error is caught and printed.
			eval.invoke( objWindow, new Object[]{ "document.getElementsByName(\"" + escapeJavaScript( a_uda ) + "\")[0].value = '" + escapeJavaScript( a_value ) + "';" } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	/** call only from privileged block
	 */
	private void saveUdas()
	{
		try
		{
			// JSObject is accessed through reflection
			Class clsJSObject = Class.forName( "netscape.javascript.JSObject" );
	        Method getWindow = clsJSObject.getMethod( "getWindow", new Class[]{ Applet.class } );

			Object objWindow = getWindow.invoke( null, new Object[]{ this } );

	        Method eval = clsJSObject.getMethod( "eval", new Class[]{ String.class } );
			
			eval.invoke( objWindow, new Object[]{ "saveUdas();" } );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Writes AreYouThere=? to webui.properties, waits 1.5 seconds and reads the file back. A reply
	 * of Yes means the other program is listening, and the request is then replaced by a url entry
	 * for it to read.
	 */
	private void startWebUIImpl( String a_url ) {
		boolean started = false;

		try
		{
			final String tmpDir = System.getProperty( "java.io.tmpdir" );

			final String webuiFileName = tmpDir + File.separator + "webui.properties";

			File webuiFile = new File( webuiFileName );

			Properties props = new Properties();
			props.setProperty( "AreYouThere", "?" );

			FileOutputStream fos = new FileOutputStream( webuiFile );

			props.save( fos, "" );

			fos.flush();
			fos.close();

            try
            {
                Thread.sleep(1500);
            }
            catch ( InterruptedException ex )
            { }

            FileInputStream fis = new FileInputStream(webuiFile);
            props.load(fis);

            // Any value other than Yes, including a missing key, counts as no answer.
            started = "Yes".equals( props.getProperty( "AreYouThere" ) );

			fis.close();
			
			if ( started )
			{
				props.remove("AreYouThere");
			
				props.setProperty( "url", a_url );

				fos = new FileOutputStream( webuiFile );

				props.save( fos, "" );

				fos.flush();
				fos.close();
			}
			else
			{
				// JSObject is accessed through reflection
				Class clsJSObject = Class.forName( "netscape.javascript.JSObject" );
		        Method getWindow = clsJSObject.getMethod( "getWindow", new Class[]{ Applet.class } );

				Object objWindow = getWindow.invoke( null, new Object[]{ this } );

		        Method eval = clsJSObject.getMethod( "eval", new Class[]{ String.class } );
				
				eval.invoke( objWindow, new Object[]{ "window.open(\"" + escapeJavaScript( a_url ) + "\");" } );
			}

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        
	}
	
	public void startWebUI( final String a_url )
	{
		// The work is queued with invokeLater, so this call returns before the handshake runs.
		Runnable r = new Runnable(){
			public void run()
			{
					AccessController.doPrivileged(
								new PrivilegedAction(){
									public Object run()
									{
										startWebUIImpl( a_url );
										return null;
									}
								}
							);
			}
		};
	
		SwingUtilities.invokeLater( r );
	}
}
