package com.calravio.workflow;

import java.sql.SQLException;

/**
 * Interface specifying a handler for rule files.
 */
public interface RuleFileUpdate 
{
	/**
	 * Connect
	 *
	 */
	public void connect() throws Exception;

	/**
	 * Disconnect
	 *
	 */
	public void disconnect();

	/**
	 * Are we connected?
	 */
	public boolean isConnected();

	/**
	 * Tell us that we're starting to process a table
	 */
	public void clearAll() throws IllegalStateException, SQLException;

	/**
	 * Add a single trigger
	 */
	public void triggerAdded(String tableName, String triggerName, boolean isInsert, boolean isDelete, boolean isUpdate) throws IllegalStateException, SQLException;

	/**
	 * Start a transaction
	 */
	public long startTransaction() throws IllegalStateException, SQLException;

	/**
	 * Rollback a transaction
	 */
	public void rollback(long transactionId) throws IllegalStateException, SQLException;

	/**
	 * Commit a transaction
	 */
	public void commit(long transactionId) throws IllegalStateException, SQLException;

	/**
	 * Try to connect to a particular database
	 */
	public void connect(String connectUrl, String driverName, String userName, String password) throws Exception;
}
