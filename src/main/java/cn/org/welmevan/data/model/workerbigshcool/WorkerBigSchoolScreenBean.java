package cn.org.welmevan.data.model.workerbigshcool;

/**
 * One choice of a workers' university list filter (type, school or date); id -1 is "all".
 */
public class WorkerBigSchoolScreenBean {
    public int id;
    public String name;

    public WorkerBigSchoolScreenBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
