<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="magics" tilewidth="100" tileheight="100" tilecount="20" columns="0">
 <tile id="0"><properties><property name="type" value="a"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="1"><properties><property name="type" value="b"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="2"><properties><property name="type" value="c"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="3"><properties><property name="type" value="e"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="4"><properties><property name="type" value="f"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="5"><properties><property name="type" value="h"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="6"><properties><property name="type" value="i"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="7"><properties><property name="type" value="j"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="8"><properties><property name="type" value="k"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="9"><properties><property name="type" value="m"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="10"><properties><property name="type" value="n"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="11"><properties><property name="type" value="1"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="12"><properties><property name="type" value="2"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="13"><properties><property name="type" value="3"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="14"><properties><property name="type" value="4"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="15"><properties><property name="type" value="5"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="16"><properties><property name="type" value="6"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="17"><properties><property name="type" value="7"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="18"><properties><property name="type" value="8"/></properties><image width="100" height="100" source="magics.png"/></tile>
 <tile id="19"><properties><property name="type" value="9"/></properties><image width="100" height="100" source="magics.png"/></tile>
</tileset>
