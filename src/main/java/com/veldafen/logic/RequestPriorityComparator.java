/*
 * Orders BaseRequest objects by descending priority ordinal for Arrays.sort. For ordinals 0 and 2,
 * compare returns 2, so the request with ordinal 2 sorts first.
 */
package com.veldafen.logic;

import com.veldafen.logic.request2.BaseRequest;

import java.util.Comparator;

class RequestPriorityComparator implements Comparator
{
    final RequestManager manager;
    
    RequestPriorityComparator(RequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public int compare(Object arg0, Object arg1)
    {
        return comparePriority((BaseRequest) arg0, (BaseRequest) arg1);
    }

    public int comparePriority(BaseRequest arg0, BaseRequest arg1)
    {
        return arg1.getPriority().ordinal() - arg0.getPriority().ordinal();
    }
}
