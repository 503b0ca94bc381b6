/*
 * Collects output text line by line, then hands it back to callers or prints it. put appends to a
 * pending line in buffer, and new_line commits that line to two lists: buffer_list, which display
 * prints and get_line clears, and getline_list, a queue that get_line and get_lines drain from the
 * front. A null buffer marks the disabled state, which disable sets and enable undoes; put,
 * new_line, get_line and get_lines all check it. put_line writes straight to standard output and
 * stores nothing.
 */
package com.mimevex.plsql.runtime.functions;

import java.util.ArrayList;

public class dbms_output
{
    ArrayList buffer_list   = new ArrayList();
    ArrayList getline_list  = new ArrayList();
    /**
     * Holds text from put that new_line has not yet ended. Null means output is disabled.
     */
    String buffer           = new String();

    public dbms_output()
    {

    }

    /**
     * Acts only when disabled, so enabling twice keeps the pending text and the stored lines.
     */
    public void enable()
    {
        if(buffer == null)
        {
            buffer          = new String();
            buffer_list         = new ArrayList();
            getline_list    = new ArrayList();
        }
    }

    public void disable()
    {
        buffer          = null;
        buffer_list     = null;
        getline_list    = null;
    }

    public void put(String str)
    {
        // Concatenation turns a null argument into the text "null", which display later handles.
        if(buffer != null)
            buffer+= str;
    }

    public void put_line(String str)
    {
        System.out.println(str);
    }

    /**
     * Returns [line, status]. Status is 0 with the oldest unread line, or 1 with an empty string
     * when nothing is queued or output is disabled.
     */
    public ArrayList get_line()
    {
        if(buffer != null)
        {
            ArrayList list = new ArrayList();
            // Lines are taken off the front of getline_list, which holds every line not yet read.
            if(!getline_list.isEmpty())
                list.add(getline_list.remove(0));

            if(list.isEmpty())
            {
                list.add(new String());
                list.add(new Integer(1));
            }
            else
                list.add(new Integer(0));

            // Reading also discards every line that was waiting for display.
            buffer_list = new ArrayList();
            return list;
        }
        else
        {
            ArrayList list = new ArrayList();
            list.add(new String());
            list.add(new Integer(1));
            return list;
        }
    }

    /**
     * Returns [lines, count]. The count is compared as a double, so 2.5 takes up to three lines.
     * With three lines queued and count 2, the result is [[l1, l2], 2] and one line stays queued.
     */
    public ArrayList get_lines(double count)
    {
        if(buffer != null)
        {
            ArrayList list = new ArrayList();

            ArrayList temp = new ArrayList();
            int i = 0;
            for(i=0; i<count && i<getline_list.size(); i++)
                temp.add(getline_list.get(i));

            list.add(temp);
            // Lines are removed from the front only after they are copied, so the queue keeps its
            // order.
            for(int j=0; j<i; j++)
                getline_list.remove(0);

            if(list.isEmpty())
            {
                list.add(new ArrayList());
                list.add(new Integer(0));
            }
            list.add(new Integer(i));
            return list;
        }
        else
        {
            ArrayList list = new ArrayList();
            list.add(new ArrayList());
            list.add(new Integer(0));
            return list;
        }
    }

    public void new_line()
    {
        if(buffer != null)
        {
            // The same line goes to both lists, so it can be read once and also displayed.
            buffer_list.add(buffer);
            getline_list.add(buffer);
            if(getline_list.size() > buffer_list.size())
            {
                for(int i=0; getline_list.size() == buffer_list.size(); i++)
                    getline_list.remove(i);
            }
            // Starts a fresh pending line.
            buffer = new String();
        }
    }

    public void display()
    {
        if(buffer_list != null)
        {
            for(int i=0; i<buffer_list.size(); i++)
            {
                // An entry that is exactly "null" prints a blank line, and an empty entry prints
                // nothing. Any other entry has each "null" removed before printing, so "anullb"
                // prints "ab".
                if( ((String)buffer_list.get(i)).equals("null") )
                    System.out.println();
                else if( ((String)buffer_list.get(i)).equals("") )
                    ;
                else if( ((String)buffer_list.get(i)).indexOf("null") != -1)
                {
                    String str = (String)buffer_list.get(i);
                    str = str.replaceAll("null","");
                    System.out.println(str);
                }
                else
                    System.out.println(buffer_list.get(i));
            }
        }
    }
}
