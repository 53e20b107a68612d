package pl.pelneno.pelneno.api.model.base;

/**
 * Root of the API models; only holds the shared LIMIT constant.
 */
public abstract class BaseModel {

    /**
     * Shared constant of 25, exposed to every model subclass.
     */
    public static final int LIMIT = 25;

}
