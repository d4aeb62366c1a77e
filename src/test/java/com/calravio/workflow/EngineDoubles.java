/*
 * Builds engine-interface test doubles with java.lang.reflect.Proxy, answering each call by method
 * name from a fixed table. Variable doubles keep a value that setValue can replace and compare by
 * name. Activity doubles also look variables up by name and return a plan double that lists the
 * same variables array.
 */
package com.calravio.workflow;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** Small engineintf test doubles: each answers the getters it is given, null otherwise. */
public final class EngineDoubles
{
    private EngineDoubles() {}

    public static Variable variable(final String name, final VariableType type, String value) {
        // A one-element array lets the lambda both read the value and replace it through setValue.
        final String[] current = {value};
        return (Variable) Proxy.newProxyInstance(Variable.class.getClassLoader(), new Class[] {Variable.class},
            (proxy, m, args) -> {
                switch (m.getName()) {
                    case "getName": return name;
                    case "getType": return type;
                    case "getValue": return current[0];
                    case "setValue": current[0] = (String) args[0]; return null;
                    // A variable equals itself or the String holding its name; another proxy with
                    // the same name is not equal. hashCode uses the name's hash to match the
                    // String case.
                    case "equals": return proxy == args[0] || name.equals(args[0]); // as VariableImpl
                    case "hashCode": return name.hashCode();
                    // Every method not listed here, toString included, answers null.
                    default: return null;
                }
            });
    }

    public static Form form(String name, String path, String html) {
        // A form double answers its name, its path and its HTML, any of which may be null.
        return double_(Form.class, "getName", name, "getPath", path, "getHTML", html);
    }

    public static Activity activity(Form[] forms, final Variable[] variables) {
        // The plan shares the activity's variables array, so both expose the same Variable
        // objects.
        Plan plan = double_(Plan.class, "getVariables", variables);
        final Map<String, Object> answers = answers("getForms", forms, "getVariables", variables, "getPlan", plan);
        return (Activity) Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class[] {Activity.class},
            (proxy, m, args) -> {
                // getVariable compares names in array order and returns the first match; otherwise
                // the call falls through to the table, which has no getVariable entry, so an
                // unknown name gives null.
                if (m.getName().equals("getVariable"))
                    for (Variable v : variables)
                        if (v.getName().equals(args[0])) return v;
                return answers.get(m.getName());
            });
    }

    /**
     * Arguments alternate method name and answer, and only the method name is matched, so all
     * overloads of a method share one answer.
     */
    @SuppressWarnings("unchecked")
    public static <T> T double_(Class<T> type, Object... nameValues) {
        final Map<String, Object> answers = answers(nameValues);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
            (proxy, m, args) -> answers.get(m.getName()));
    }

    private static Map<String, Object> answers(Object... nameValues) {
        Map<String, Object> answers = new HashMap<String, Object>();
        // Reads the arguments in pairs; an odd count throws ArrayIndexOutOfBoundsException when it
        // reaches the last name.
        for (int i = 0; i < nameValues.length; i += 2)
            answers.put((String) nameValues[i], nameValues[i + 1]);
        return answers;
    }
}
