package pl.pelneno.pelneno.api.model.base;

/**
 * Root of the API models; only holds the shared page size, LIMIT.
 */
public abstract class BaseModel {

    /**
     * How many items one paged list request asks for.
     */
    public static final int LIMIT = 25;

}
