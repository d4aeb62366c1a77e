/*
 * Empty package-private class with no fields or methods.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

class ActivityImplClosure
{
}
