/*
 * Keeps a TriggerRules table in a JDBC datasource in step with triggers. connect opens a
 * DriverManager connection from the DriverClassName, URL, UserName and Password properties.
 * triggerAdded then merges the requested insert, update and delete flags into the row for a schema
 * and table, and clearAll deletes every row. connect must run first, since clearAll, triggerAdded,
 * startTransaction, commit and rollback throw IllegalStateException without a connection.
 * startTransaction turns off auto-commit until commit or rollback turns it back on, with only one
 * transaction open at a time.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.model.util.ModelException;
import com.calravio.workflow.RuleFileUpdate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class JdbcRuleFileUpdateImpl implements RuleFileUpdate
{
	private static final String DELETE_ALL_RULES_STMT = "delete from TriggerRules";
	
	private Connection connection;
	private String connectedToUrl;
	private Hashtable dataSourceProps;
	/**
	 * Set by startTransaction and cleared by commit or rollback; a second startTransaction while
	 * it is true throws SQLException.
	 */
	private boolean transInProgress = false;
	

	public JdbcRuleFileUpdateImpl(Hashtable dataSourceProps)
	{
		this.dataSourceProps = dataSourceProps;
	}


	public void clearAll() throws IllegalStateException, java.sql.SQLException
	{
		if( !isConnected() )
		{
			throw new IllegalStateException("Not connected to Trigger Rule File datasource");
		}
	
		Statement stmt = connection.createStatement();
		stmt.executeUpdate(DELETE_ALL_RULES_STMT);
	}


	public void connect() throws Exception
	{
		if( !isConnected())
		{
			String dbDriver = (String)dataSourceProps.get("DriverClassName");
			if ((dbDriver == null) || (dbDriver.length() == 0))
			{
				// DataSource props to identify the DriverClassName NOT found !
				throw new ModelException(21050);
			}

			String dburl = (String)dataSourceProps.get("URL");
			if ((dburl == null) || (dburl.length() == 0))
			{
				// DataSource props to identify the URL NOT found !
				throw new ModelException(21050);
			}

			String dbuser = (String)dataSourceProps.get("UserName");
			if ((dbuser == null) || (dbuser.length() == 0))
			{
				// DataSource props to identify the UserName NOT found !
				throw new ModelException(21050);
			}

			String dbpwd = (String)dataSourceProps.get("Password");
			// Unlike the other three properties, Password is only checked for null, so an empty
			// password is accepted.
			if (dbpwd == null)
			{
				// DataSource props to identify the Password NOT found !
				throw new ModelException(21050);
			}

			connect(dbDriver, dburl ,dbuser, dbpwd);
		}
	}


	public void connect(String driverClassName, String url, String user, String pwd) throws Exception
	{
		if( isConnected() )
		{
			// An open connection to the same URL, compared ignoring case, is kept even if the
			// driver or user differ; a different URL closes the old connection first.
			if(url.equalsIgnoreCase(connectedToUrl))
			{
				return;
			}
			
			disconnect();
		}
		
		// Loading the driver class lets DriverManager find it for the URL.
		Class.forName(driverClassName);
		connection = DriverManager.getConnection(url, user, pwd);
		connectedToUrl = url;
	}


	public void disconnect()
	{
		if( connection != null )
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
			
			// The fields are cleared even when close failed, so isConnected reports false
			// afterwards.
			connection = null;
			connectedToUrl = null;
		}
	}


	public boolean isConnected()
	{
		return (connection != null);
	}


	public void triggerAdded(String schema, String table, boolean insert, boolean update, boolean delete) 
		throws IllegalStateException, java.sql.SQLException
	{
		PreparedStatement prep;
		ResultSet rs;

		if( !isConnected() )
		{
			throw new IllegalStateException("Not connected to Trigger Rule File datasource");
		}

		boolean insertNeeded = true;

		prep = connection
			.prepareStatement("Select onInsert, onUpdate, onDelete from TriggerRules where schemaname = ? AND tablename = ?");

		prep.setString(1, schema);
		prep.setString(2, table);

		rs = prep.executeQuery();
		try
		{
		// Only the first matching row is read. The flags are OR-ed with the stored ones, so adding
		// a trigger never clears a flag: a stored onInsert of true plus a request for update alone
		// gives insert and update both true. A found row switches the write below from insert to
		// update.
		if (rs.next())
		{
			insertNeeded = false;
			insert = insert || rs.getBoolean("onInsert");
			update = update || rs.getBoolean("onUpdate");
			delete = delete || rs.getBoolean("onDelete");
		}
		}
		finally
		{
			rs.close();
			prep.close();
		}

		if (insertNeeded)
		{
			prep = connection.prepareStatement("Insert into TriggerRules "
				+ "(onInsert,onUpdate,onDelete,schemaname,tablename) values (?,?,?,?,?)");
		}
		else
		{
			prep = connection
				.prepareStatement("Update TriggerRules set onInsert = ?, onUpdate = ?, onDelete = ? where schemaname = ? AND tablename = ?");
		}

		// Both statements take their parameters in the same order, so one set of bindings serves
		// either.
		prep.setBoolean(1, insert);
		prep.setBoolean(2, update);
		prep.setBoolean(3, delete);
		prep.setString(4, schema);
		prep.setString(5, table);

		int cnt;
		try
		{
			cnt = prep.executeUpdate();
		}
		finally
		{
			prep.close();
		}
		// Exactly one row must be written; an update that matched several rows with this schema
		// and table, or none, throws SQLException after the statement has run.
		if (cnt != 1)
		{
			if (cnt > 1)
			{
				throw new SQLException("JdbcRuleFileUpdateImpl.triggerAdded() "
					+ "updated more than one row!: " + schema + " - " + table);
			}
			else
			{
				throw new SQLException("JdbcRuleFileUpdateImpl.triggerAdded() "
					+ "updated ZERO rows!: " + schema + " - " + table);
			}
		}
	}


	public long startTransaction() throws java.sql.SQLException
	{
		if( !isConnected() )
		{
			throw new IllegalStateException("Not connected to Trigger Rule File datasource");
		}

		if( transInProgress )
		{
			throw new SQLException("This RuleFileUpdate implementation does NOT support nested transactions!");
		}

		transInProgress = true;
		// With auto-commit off, later statements on this connection wait for commit or rollback;
		// the transId passed to those methods is not used.
		connection.setAutoCommit(false);

		// JDBC does not require transIds but we must adhere to the interface.
		return(88);
	}


	public void rollback(long transId) throws IllegalStateException, java.sql.SQLException
	{
		if( !isConnected() )
		{
			throw new IllegalStateException("Not connected to Trigger Rule File datasource");
		}

		if( !transInProgress )
		{
			throw new IllegalStateException("No transaction in progress");
		}

		connection.rollback();
		transInProgress = false;
		connection.setAutoCommit(true);
	}


	public void commit(long transId) throws IllegalStateException, java.sql.SQLException
	{
		if( !isConnected() )
		{
			throw new IllegalStateException("Not connected to Trigger Rule File datasource");
		}

		if( !transInProgress )
		{
			throw new IllegalStateException("No transaction in progress");
		}

		connection.commit();
		transInProgress = false;
		connection.setAutoCommit(true);
	}
}
