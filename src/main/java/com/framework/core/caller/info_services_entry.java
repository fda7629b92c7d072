/*
 * Turns a flat array form of a service entry back into an entry object, and turns an entry into
 * that same form. The form is three parts: a four-long array of owner, entry key, node point and a
 * local flag, a two-string array of name and description, and an array of per-service items. Each
 * service item is converted by info_service, so the two directions must agree on that layout.
 */
package com.framework.core.caller;

import java.util.Iterator;

public class info_services_entry  extends conf_service_entry {

    /**
     * Returns null unless the long array has exactly 4 items and the name array exactly 2. The
     * result is a plain conf_service_entry.
     */
    public static conf_service_entry attach(long[] service_entry_array, String []  service_name_descript, Object[] service_detail_list){

        if(null == service_name_descript || null == service_entry_array || service_name_descript.length != 2 || service_entry_array.length != 4)
            return null;

        conf_service_entry result = new conf_service_entry();

        result.setOwner(service_entry_array[0]);
        result.setEntryKey(service_entry_array[1]);
        result.setNodePoint(service_entry_array[2]);
        // Only the value 1 counts as local; 0, 2 or -1 all read as not local.
        result.setLocal(service_entry_array[3] == 1L);
        result.setEntryName(service_name_descript[0]);
        result.setDescript(service_name_descript[1]);


        if(null != service_detail_list){

            int service_detail_length = service_detail_list.length;

            for (int i = 0 ; i < service_detail_length; i++){

                // Each item must itself be an Object[] holding a Long id at index 0 and a String[]
                // at index 1, or the casts throw.
                Object[] service_detail_item = (Object[])service_detail_list[i];

                conf_service do_service =  info_service.attach((Long) service_detail_item[0],
                            (String []) service_detail_item[1]);

                // A failed item ends the loop, so the entry keeps only the services before it.
                if(null == do_service)
                    break;

                result.addService(do_service);
            }
        }

        return result;

    }

    public Object[] toArray(){

        long[] service_entry_array = {this.getOwner(), this.getEntryKey(), this.getNodePoint(), this.isLocal() ? 1:0};
        String [] service_name_descript = {this.getEntryName(), this.getDescript()};

        // Stays null when there are no services, which attach reads back as an empty list.
        Object [] service_detail_list_array = null;

        if(this.services.size() > 0){

            service_detail_list_array = new Object[this.services.size()];
            int position = 0;

            for (conf_service i : this.services){
                service_detail_list_array[position++] = info_service.toArray(i);
            }

        }

        return new Object[]{service_entry_array, service_name_descript, service_detail_list_array};
    }


}
