/*
 * Empty package-private class with no fields or methods.
 */
package com.calravio.workflow;

class CallProgramFormHandlerClosure {}
