/*
 * Checks that QuickFormParser turns the {{...}} placeholders of a form's HTML into QuickFormField
 * objects matched to data items by name. Fields are expected in placeholder order, each carrying
 * its own data item's value. {{ProcessPanel}} yields no field, which is why eight fields are
 * expected. A placeholder naming no data item must raise IllegalStateException.
 */
package com.calravio.workflow.worklist.quickform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravio.workflow.EngineDoubles;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;

import org.junit.Test;

public class QuickFormParserTest
{
    static final String HTML = "<html><body><p>{{INPUT name}}</p>"
        + "{{control type=\"PASSWORD\" uda=\"secret\"}}{{control type=\"TEXTAREA\" uda=\"notes\"}}"
        + "{{control type=\"READONLY\" uda=\"id\"}}{{ProcessPanel}}"
        + "{{control type=\"COMBO\" uda=\"color\" value=\"Red=r&sep;Green=g\"}}"
        + "{{control type=\"LIST\" uda=\"size\" value=\"Small=s&sep;Large=l\"}}"
        + "{{control type=\"CHECK\" uda=\"options\" value=\"Gift=gift&sep;Express=express\"}}"
        + "{{control type=\"RADIO\" uda=\"priority\" value=\"Low=0&sep;High=16\"}}</body></html>";

    static Variable[] variables() {
        String[] names = {"name", "secret", "notes", "id", "color", "size", "options", "priority"};
        Variable[] variables = new Variable[names.length];
        for (int i = 0; i < names.length; i++)
            variables[i] = EngineDoubles.variable(names[i], i == 7 ? VariableType.INTEGER : VariableType.STRING, "v" + i);
        return variables;
    }

    @Test public void parsesEveryKindOfField() throws Throwable {
        QuickFormField[] fields = QuickFormParser.parse(variables(), EngineDoubles.form("qf", null, HTML));

        // The HTML's COMBO, LIST, CHECK and RADIO are expected back as COMBOBOX, LISTBOX,
        // CHECKBOXES and RADIOBUTTONS.
        String[] types = {"INPUT", "PASSWORD", "TEXTAREA", "READONLY", "COMBOBOX", "LISTBOX", "CHECKBOXES", "RADIOBUTTONS"};
        assertEquals(types.length, fields.length);
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], fields[i].getFormControlType());
            assertEquals("v" + i, fields[i].getValueForXML());
        }
        assertEquals("id", fields[3].getName());
        assertTrue(fields[3].isReadonly());
        assertFalse(fields[2].isReadonly());
        // A value attribute splits on &sep; into entries and each entry on = into label and
        // choice: Red=r gives label Red, choice r.
        assertArrayEquals(new Object[] {"r", "g"}, fields[4].getChoices());
        assertArrayEquals(new Object[] {"Red", "Green"}, fields[4].getLabels());
        assertArrayEquals(new Object[] {"s", "l"}, fields[5].getChoices());
        assertArrayEquals(new Object[] {"Gift", "Express"}, fields[6].getLabels());
        assertArrayEquals(new Object[] {"0", "16"}, fields[7].getChoices());
    }

    @Test(expected = IllegalStateException.class)
    public void aFieldWithoutItsDataItemIsRefused() throws Throwable {
        // With no data items, {{INPUT missing}} cannot be matched.
        QuickFormParser.parseHTML(new Variable[0], "<html>{{INPUT missing}}</html>");
    }
}
