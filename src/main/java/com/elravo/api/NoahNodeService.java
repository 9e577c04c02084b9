package com.elravo.api;

import java.util.ArrayList;
import java.util.List;

/** Lets the app's nodes reach the running fetch of a request: the fetch registers as the observer. */
public class NoahNodeService {

    /** A running fetch that the node service reaches. */
    public interface IServiceObserver {
        void abortNodeImmediately();
    }

    private final List<IServiceObserver> observers = new ArrayList<>();

    public void registObserver(IServiceObserver observer) {
        observers.add(observer);
    }
}
