/*
 * Holds the enterprise list in one process-wide instance, created on the first getInstance call.
 * It keeps a list of group maps keyed "group" and a parallel list of child lists, where the child
 * list at index i belongs to the group at index i.
 */
package evvolix.siscode.Enterprise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EplistDataSet {
    private static EplistDataSet eplist = null;

    private List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
    private List<List<Map<String, Object>>> childs = new ArrayList<List<Map<String, Object>>>();

    private EplistDataSet() {
    }

    public static EplistDataSet getInstance() {
        if (EplistDataSet.eplist == null) {
            EplistDataSet.eplist = new EplistDataSet();
        }

        return EplistDataSet.eplist;
    }

    public void addGroup(String name) {
        Map<String, String> group = new HashMap<String, String>();
        group.put("group", name);
        groups.add(group);
    }

    /**
     * Callers must add exactly one child list per group, in group order, or the two lists fall out
     * of step.
     */
    public void addChild(List<Map<String, Object>> child) {
        childs.add(child);
    }

    /**
     * Returns the field itself, so a later clear() also empties the list an adapter was built
     * from.
     */
    public List<Map<String, String>> getGroups() {
        return groups;
    }

    public List<List<Map<String, Object>>> getChilds() {
        return childs;
    }

    public void clear() {
        groups.clear();
        childs.clear();
    }
}
